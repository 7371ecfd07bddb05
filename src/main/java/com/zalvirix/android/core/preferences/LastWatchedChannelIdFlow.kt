package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

class LastWatchedChannelIdFlow(
    private val source: kotlinx.coroutines.flow.Flow<Preferences>,
) : kotlinx.coroutines.flow.Flow<String> {
    /**
     * Each collect subscribes to source anew; emissions follow source snapshots one-to-one.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) =
        source.collect(LastWatchedChannelIdCollector(collector))
}
