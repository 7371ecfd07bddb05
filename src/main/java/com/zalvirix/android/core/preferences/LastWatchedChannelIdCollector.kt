package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

class LastWatchedChannelIdCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<String>,
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // A missing key is emitted as an empty string, so this never emits null.
        collector.emit(prefs[AppPreferences.KEY_LAST_WATCHED_CHANNEL_ID] ?: "")
    }
}
