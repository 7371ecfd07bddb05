package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.VODMoviesPage

/**
 * Fetches one movies page through the view model's client. Delegates straight to
 * [DispatcharrClient.getVODMoviesPage].
 */
internal suspend fun fetchMoviesPage(
    model: OnDemandViewModel,
    baseUrl: String,
    next: String,
): VODMoviesPage = model.dispatcharrClient.getVODMoviesPage(baseUrl, next)
