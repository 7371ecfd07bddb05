/*
 * Maps each DataStore Preferences snapshot to the Movies grid scale as a Float through
 * DisplayScaleMoviesFlowCollector, which emits 1.0 when the key is unset.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** User-selected Movies grid scale. */
fun Flow<Preferences>.displayScaleMovies(): Flow<Float> = DisplayScaleMoviesFlow(this)

private class DisplayScaleMoviesFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    // Every upstream snapshot yields one Float, even when the scale has not changed.
    override suspend fun collect(collector: FlowCollector<Float>) =
        upstream.collect(DisplayScaleMoviesFlowCollector(collector))
}
