package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import com.zalvirix.android.feature.settings.SettingsViewModel

/** Two-finger pinch zoom for the guide: scales [liveScale] within 0.5–2.0 while the gesture runs
 *  and saves the result to the settings once all pointers are released, if the scale changed. */
internal class LiveScaleZoomGesture(
    private val settingsVm: SettingsViewModel,
    private val liveScale: MutableState<Float>,
) {
    suspend fun AwaitPointerEventScope.detectZoom() {
            var zoomed = false
            // requireUnconsumed = false lets the gesture start even when another handler consumed
            // the down.
            awaitFirstDown(requireUnconsumed = false)
            do {
                val event = awaitPointerEvent()
                val pressed = event.changes.count { it.pressed }
                // One-finger events are never consumed here, so other handlers still receive them.
                if (pressed >= 2) {
                    val zoom = event.calculateZoom()
                    if (zoom != 1f) {
                        // Multiplicative and clamped: 1.5 × 1.5 gives 2.25, stored as 2.0.
                        liveScale.value = (liveScale.value * zoom).coerceIn(0.5f, 2.0f)
                        event.changes.forEach { it.consume() }
                        zoomed = true
                    }
                }
            } while (event.changes.any { it.pressed })
            // Saved once per gesture; a gesture without zoom writes nothing.
            if (zoomed) settingsVm.setGuideScale(liveScale.value)
    }
}
