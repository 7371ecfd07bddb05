/*
 * Moves a D-pad selection index across the multiview tile grid and opens the selected tile. It
 * takes the row and column counts from gridShapeFor for the current tile count and finds the
 * selected row and column from the shared dpadIndex. It writes a new index only when the move
 * stays inside the grid and lands on an existing tile. Center and Enter pass the current index to
 * onTileTap. Returning true consumes the key event; returning false lets it pass on.
 */
package com.zalvirix.android.feature.multiview

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.zalvirix.android.core.data.M3UChannel

/** D-pad navigation across the tile grid on TV; ignored while a tile is fullscreen. */
internal class MultiviewScreenTileGridKeyHandler(
    private val isTv: Boolean,
    private val anyFullscreen: Boolean,
    private val tiles: List<M3UChannel>,
    private val onTileTap: (Int) -> Unit,
    private val dpadIndex: MutableState<Int>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled: Boolean
        // On a device that is not a TV, or while a tile is fullscreen, every key passes through
        // unhandled.
        if (isTv && !anyFullscreen) {
            // Only key-down events act, so each press moves the selection once.
            if (keyEvent.type != KeyEventType.KeyDown) return false
            val (rows, cols) = gridShapeFor(tiles.size)
            fun idx(r: Int, c: Int): Int = r * cols + c
            // Indexes run row by row. With 3 columns, index 4 is row 1, column 1.
            val row = dpadIndex.value / cols
            val col = dpadIndex.value % cols
            handled = false
            val key = keyEvent.key
            if (key == Key.DirectionRight) {
                val nx = col + 1
                val target = idx(row, nx)
                // The tile-count check matters because the last row may be only partly filled.
                // With 3 columns and 5 tiles, index 5 does not exist, so pressing Right from index
                // 4 is refused.
                if (nx < cols && target < tiles.size) {
                    dpadIndex.value = target
                    handled = true
                }
            } else if (key == Key.DirectionLeft) {
                // Moving left or up always gives a smaller index, so that tile exists whenever the
                // current one does.
                if (col > 0) {
                    dpadIndex.value = idx(row, col - 1)
                    handled = true
                }
            } else if (key == Key.DirectionDown) {
                val ny = row + 1
                val target = idx(ny, col)
                if (ny < rows && target < tiles.size) {
                    dpadIndex.value = target
                    handled = true
                }
            } else if (key == Key.DirectionUp) {
                if (row > 0) {
                    dpadIndex.value = idx(row - 1, col)
                    handled = true
                }
            } else if (key != Key.DirectionCenter) {
                if (key != Key.Enter) {
                    return handled
                }
                onTileTap(dpadIndex.value)
                handled = true
            } else {
                onTileTap(dpadIndex.value)
                handled = true
            }
            return handled
        } else {
            return false
        }
    }
}
