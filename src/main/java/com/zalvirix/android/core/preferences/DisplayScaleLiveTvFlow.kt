/*
 * Maps each DataStore Preferences snapshot to the Live TV grid scale as a Float through
 * DisplayScaleLiveTvFlowCollector, which emits 1.0 when the key is unset.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** User-selected Live TV grid scale. */
fun Flow<Preferences>.displayScaleLiveTv(): Flow<Float> = DisplayScaleLiveTvFlow(this)

private class DisplayScaleLiveTvFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    // Each collect opens its own upstream collection.
    override suspend fun collect(collector: FlowCollector<Float>) =
        upstream.collect(DisplayScaleLiveTvFlowCollector(collector))
}
