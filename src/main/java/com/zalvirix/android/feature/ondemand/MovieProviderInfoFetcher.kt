/*
 * Builds a suspend function that takes a token and requests one movie's provider info from the
 * playlist's server through the model's client.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.DispatcharrVODProviderInfo

internal fun movieProviderInfoFetcher(
    model: OnDemandViewModel,
    playlist: PlaylistEntity,
    movieId: Int,
): suspend (String) -> DispatcharrVODProviderInfo = { token ->
    model.dispatcharrClient.getMovieProviderInfo(playlist.urlString, token, movieId)
}
