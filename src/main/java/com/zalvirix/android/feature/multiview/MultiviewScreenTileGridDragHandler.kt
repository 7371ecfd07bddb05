/*
 * Turns a long press followed by a drag on one grid tile into a reorder request. Drag start stores
 * the tile's index in the shared dragSource state and places dragPos in grid coordinates. Each
 * drag step adds its delta to dragPos. Drag end maps dragPos to a cell through cellIndexAt and
 * calls onReorder if that cell differs from the source. Both end and cancel clear dragSource.
 */
package com.zalvirix.android.feature.multiview

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.zalvirix.android.core.data.M3UChannel

/** Long-press and drag a tile to move it to the cell it is dropped on. */
internal class MultiviewScreenTileGridDragHandler(
    private val index: Int,
    private val col: Int,
    private val cellW: Float,
    private val row: Int,
    private val cellH: Float,
    private val onTileLongPress: (Int) -> Unit,
    private val dragSource: MutableState<Int?>,
    private val dragPos: MutableState<Offset>,
    private val onReorder: (Int, Int) -> Unit,
    private val cols: Int,
    private val rows: Int,
    private val tiles: List<M3UChannel>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectDragGesturesAfterLongPress(
            { offset: Offset ->
                dragSource.value = index
                // Adds the tile's cell origin to the tile-local touch point to get a grid
                // position. For example, col 1, cellW 300 and offset.x 40 give x 340.
                dragPos.value = Offset(
                    col.toFloat() * cellW + offset.x,
                    row.toFloat() * cellH + offset.y
                )
                onTileLongPress(index)
            },
            {
                val from = dragSource.value
                if (from != null) {
                    val to = cellIndexAt(cellW, cols, cellH, rows, tiles, dragPos.value)
                    // Dropping a tile back on its own cell skips the reorder callback.
                    if (to != from) {
                        onReorder(from, to)
                    }
                }
                // Cleared after every drag end, so no tile stays marked as being dragged.
                dragSource.value = null
            },
            { dragSource.value = null },
            { change: PointerInputChange, dragAmount: Offset ->
                change.consume()
                // Adding each delta keeps dragPos in grid coordinates for the whole drag.
                dragPos.value = dragPos.value + dragAmount
            }
        )
    }
}
