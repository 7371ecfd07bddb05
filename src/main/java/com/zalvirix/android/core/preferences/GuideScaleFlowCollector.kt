package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector wrapper that unwraps Preferences and emits
 * the clamped guide scale. Default is 1.0; clamped to [0.5, 2.0].
 */
internal class GuideScaleFlowCollector(
    private val downstream: FlowCollector<Float>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Example: stored 3.0 emits 2.0, 0.2 emits 0.5; absent key yields 1.0, already inside the
        // range.
        val scale = (value[AppPreferences.KEY_GUIDE_SCALE] ?: 1.0).toFloat().coerceIn(GUIDE_SCALE_MIN, GUIDE_SCALE_MAX)
        downstream.emit(scale)
    }
}
