/*
 * Maps each DataStore Preferences snapshot to the default Live TV view string through
 * DefaultLiveTvViewFlowCollector, which emits an empty string when no value is stored.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The default Live TV view string.
 * Empty = no explicit choice.
 */
fun Flow<Preferences>.defaultLiveTvView(): Flow<String> = DefaultLiveTvViewFlow(this)

private class DefaultLiveTvViewFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    // Each collect starts its own upstream collection, and nothing is read before then.
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(DefaultLiveTvViewFlowCollector(collector))
}
