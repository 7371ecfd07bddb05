/*
 * Draws one grid cell: the item at the index is shown as a SeriesPoster, whose click passes that
 * same series to onSeriesClick.
 */
package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.zalvirix.android.core.network.DispatcharrVODSeries

internal class SeriesSubScreenItemContent(
    private val items: List<Any?>,
    private val isTv: Boolean,
    private val onSeriesClick: (DispatcharrVODSeries) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An item that is not a DispatcharrVODSeries, or an index outside items, throws here.
        val s = items[index] as DispatcharrVODSeries
        SeriesPoster(
            series = s,
            isTv = isTv,
            onClick = { onSeriesClick(s) },
        )
    }
}
