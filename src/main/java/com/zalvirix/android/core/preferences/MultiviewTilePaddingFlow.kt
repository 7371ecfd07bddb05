package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drives whether each multi-view grid tile keeps padding around it. Default
 * `false` (no padding).
 */
internal class MultiviewTilePaddingFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key emits false rather than skipping, so collectors always get a value per
        // snapshot.
        upstream.collect { prefs ->
            collector.emit(prefs[AppPreferences.KEY_MULTIVIEW_TILE_PADDING] ?: false)
        }
    }
}
