package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector wrapper that unwraps DataStore Preferences and emits
 * the [AppPreferences.KEY_DVR_KEEP_AWAKE] value. Default true. Paired with
 * [DvrKeepAwakeFlow].
 */
internal class DvrKeepAwakeFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    /**
     * A missing key emits true, so keep-awake stays on until the user stores false.
     */
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[AppPreferences.KEY_DVR_KEEP_AWAKE] ?: true)
    }
}
