package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drives whether multi-view tiles apply rounded corners.
 * False = square edges. Default `false`.
 */
internal class MultiviewTileCornersRoundedFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every preferences snapshot yields one emission, including a repeat of the previous value
        // when other keys change.
        upstream.collect { prefs ->
            collector.emit(prefs[AppPreferences.KEY_MULTIVIEW_TILE_CORNERS_ROUNDED] ?: false)
        }
    }
}
