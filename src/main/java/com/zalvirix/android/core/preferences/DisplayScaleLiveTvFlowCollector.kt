package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector wrapper that unwraps the DataStore Preferences map and
 * emits the [AppPreferences.KEY_DISPLAY_SCALE_LIVE_TV] value as a Float.
 * Default 1.0. Paired with [DisplayScaleLiveTvFlow].
 */
internal class DisplayScaleLiveTvFlowCollector(
    private val downstream: FlowCollector<Float>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Stored value or 1.0 when absent, converted to Float; any stored value, including zero or
        // negative, passes unclamped.
        val scale = (value[AppPreferences.KEY_DISPLAY_SCALE_LIVE_TV] ?: 1.0).toFloat()
        downstream.emit(scale)
    }
}
