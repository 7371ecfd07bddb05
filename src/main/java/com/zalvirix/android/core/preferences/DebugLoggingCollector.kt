package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences

class DebugLoggingCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>,
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // A missing key reads as false, so logging stays off until a value is stored.
        collector.emit(prefs[AppPreferences.KEY_DEBUG_LOGGING_ENABLED] ?: false)
    }
}
