/*
 * Returns a suspend function that, given a token, fetches the first page of episodes for one
 * series from the playlist's server.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.VODEpisodesPage

internal fun seriesEpisodesPageFetcher(
    model: OnDemandViewModel,
    playlist: PlaylistEntity,
    seriesId: Int,
): suspend (String) -> VODEpisodesPage = { token ->
    model.dispatcharrClient.getSeriesEpisodesFirstPage(playlist.urlString, token, seriesId)
}
