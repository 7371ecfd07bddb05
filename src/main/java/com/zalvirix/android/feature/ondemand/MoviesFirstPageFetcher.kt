/*
 * Wraps the model's client call for the first page of movies on the playlist's server as a suspend
 * function of a token.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.VODMoviesPage

internal fun moviesFirstPageFetcher(
    model: OnDemandViewModel,
    playlist: PlaylistEntity,
): suspend (String) -> VODMoviesPage =
    { token -> model.dispatcharrClient.getVODMoviesFirstPage(playlist.urlString, token) }
