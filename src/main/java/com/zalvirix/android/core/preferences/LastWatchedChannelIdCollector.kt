/*
 * Reads the last watched channel id from each Preferences snapshot and passes it on to a wrapped
 * String collector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastWatchedChannelIdCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // If the key is absent, the empty string is emitted instead of null.
        collector.emit(prefs[AppPreferences.KEY_LAST_WATCHED_CHANNEL_ID] ?: "")
    }
}
