package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drives the multi-view audio-focus indicator style. Defaults to `"centerIcon"`
 * when nothing is stored.
 */
internal class AudioFocusStyleFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits once per upstream preferences snapshot, so the same style can repeat when
        // unrelated keys change.
        upstream.collect { prefs ->
            collector.emit(prefs[AppPreferences.KEY_MULTIVIEW_AUDIO_FOCUS_STYLE] ?: "centerIcon")
        }
    }
}
