/*
 * Binds one series to onSeriesClick so it can be handed over as a no-argument click handler.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODSeries

internal class SeriesSubScreenItemClick(
    private val onSeriesClick: (DispatcharrVODSeries) -> Unit,
    private val series: DispatcharrVODSeries,
) : () -> Unit {
    override fun invoke() {
        onSeriesClick(series)
    }
}
