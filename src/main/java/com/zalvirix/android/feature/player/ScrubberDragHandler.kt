/*
 * Turns drag gestures on a scrubber bar into position fractions between 0 and 1 of the bar's
 * measured width. It calls the start callback first, then reports the first touch and each move,
 * and finally reports the last fraction when the drag ends or is cancelled.
 */
package com.zalvirix.android.feature.player

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ScrubberDragHandler(
    private val durationMs: Long,
    private val widthPx: MutableFloatState,
    private val onDragStart: () -> Unit,
    private val onDragChanged: (Float) -> Unit,
    private val onDragEnd: (Float) -> Unit,
    private val startFraction: Float
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A zero or negative duration leaves the scrubber with no drag handling at all.
        if (durationMs <= 0L) return
        // The measured width goes into the caller's shared state and is the divisor for every
        // fraction. For example, x 150 on a 600-pixel bar gives 0.25.
        widthPx.floatValue = size.width.toFloat()
        // End and cancel both report the last fraction reached, starting from startFraction.
        var fraction = startFraction
        detectDragGestures(
            onDragStart = { offset ->
                onDragStart()
                onDragChanged((offset.x / widthPx.floatValue).coerceIn(0f, 1f).also { fraction = it })
            },
            onDragEnd = { onDragEnd(fraction.coerceIn(0f, 1f)) },
            onDragCancel = { onDragEnd(fraction.coerceIn(0f, 1f)) },
            onDrag = { change, _ ->
                change.consume()
                onDragChanged((change.position.x / widthPx.floatValue).coerceIn(0f, 1f).also { fraction = it })
            }
        )
    }
}
