/*
 * Exposes a Preferences flow as a flow of last watched channel ids; each collect call starts a new
 * collection of source through a LastWatchedChannelIdCollector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastWatchedChannelIdFlow(
    private val source: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        source.collect(LastWatchedChannelIdCollector(collector))
}
