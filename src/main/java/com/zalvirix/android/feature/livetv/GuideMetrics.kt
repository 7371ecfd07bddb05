package com.zalvirix.android.feature.livetv

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout metrics of the guide grid: channel rail, time header, rows and hour width.
 */
internal object GuideMetrics {
    val RAIL_WIDTH: Dp = 168.dp
    val HEADER_HEIGHT: Dp = 36.dp
    val ROW_HEIGHT: Dp = 80.dp
    /**
     * Half an hour of programmes spans 160dp.
     */
    val HOUR_WIDTH = 320.dp
}
