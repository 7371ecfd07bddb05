package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.VODSeriesPage

/**
 * Fetches the first series page for the playlist's URL through the view model's client. Delegates
 * to [DispatcharrClient.getVODSeriesFirstPage].
 */
internal suspend fun fetchSeriesFirstPage(
    model: OnDemandViewModel,
    playlist: PlaylistEntity,
    token: String,
): VODSeriesPage = model.dispatcharrClient.getVODSeriesFirstPage(playlist.urlString, token)
