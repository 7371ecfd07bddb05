package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector wrapper that unwraps the DataStore
 * Preferences map and emits the [AppPreferences.KEY_DEFAULT_LIVE_TV_VIEW]
 * string, defaulting to "" (no explicit choice). Paired with
 * [DefaultLiveTvViewFlow].
 */
internal class DefaultLiveTvViewFlowCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Absent key emits empty string, so subscribers cannot tell an unset value from a stored
        // empty one.
        downstream.emit(value[AppPreferences.KEY_DEFAULT_LIVE_TV_VIEW] ?: "")
    }
}
