/*
 * Returns a suspend function that, given a token, fetches one series' provider info via the
 * model's client; playlist and id are fixed when built.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.network.DispatcharrVODProviderInfo

internal fun seriesProviderInfoFetcher(
    model: OnDemandViewModel,
    playlist: PlaylistEntity,
    seriesId: Int,
): suspend (String) -> DispatcharrVODProviderInfo = { token ->
    model.dispatcharrClient.getSeriesProviderInfo(playlist.urlString, token, seriesId)
}
