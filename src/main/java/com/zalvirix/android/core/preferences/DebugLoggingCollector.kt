/*
 * Reads the debug-logging flag from each DataStore Preferences snapshot and passes it on to a
 * wrapped Boolean collector.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DebugLoggingCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // If the key is absent, false is emitted.
        collector.emit(prefs[AppPreferences.KEY_DEBUG_LOGGING_ENABLED] ?: false)
    }
}
