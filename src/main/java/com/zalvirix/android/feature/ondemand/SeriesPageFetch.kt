package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.VODSeriesPage

/**
 * Fetches one series page through the view model's client. Delegates straight to
 * [DispatcharrClient.getVODSeriesPage].
 */
internal suspend fun fetchSeriesPage(
    model: OnDemandViewModel,
    baseUrl: String,
    next: String,
): VODSeriesPage = model.dispatcharrClient.getVODSeriesPage(baseUrl, next)
