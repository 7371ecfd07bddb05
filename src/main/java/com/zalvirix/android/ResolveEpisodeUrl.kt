package com.zalvirix.android

import androidx.compose.runtime.MutableState

import com.zalvirix.android.core.network.DispatcharrVODEpisode
import com.zalvirix.android.feature.ondemand.OnDemandViewModel

/**
 * Resolves the playback URL for a Dispatcharr series episode and
 * stores it in the screen-local resolvedUrl state, or the error
 * message in resolveError.
 */
internal suspend fun resolveEpisodeUrl(
    onDemandVm: OnDemandViewModel,
    episodeUuid: String?,
    episode: DispatcharrVODEpisode?,
    resolvedUrl: MutableState<String?>,
    resolveError: MutableState<String?>,
) {
    // A null episodeUuid throws NullPointerException; a null episode just passes no stream ID.
    onDemandVm.resolveEpisodeUrl(episodeUuid!!, episode?.firstStreamId)
        .onSuccess {
            resolvedUrl.value = it
        }.onFailure {
            // The class name stands in for a missing message.
            resolveError.value = it.message ?: it::class.simpleName
        }
}
