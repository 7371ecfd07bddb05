/*
 * Writes the view model's movie-resolution result into caller-owned state: the URL on success,
 * otherwise the error text.
 */
package com.zalvirix.android

import androidx.compose.runtime.MutableState

import com.zalvirix.android.feature.ondemand.OnDemandViewModel

/**
 * Mirror of [resolveEpisodeUrl] for movies. Same screen-local-state
 * pattern.
 */
internal suspend fun resolveMovieUrl(
    onDemandVm: OnDemandViewModel,
    movieUuid: String?,
    resolvedUrl: MutableState<String?>,
    resolveError: MutableState<String?>,
) {
    onDemandVm.resolveMovieUrl(movieUuid!!)
        .onSuccess {
            resolvedUrl.value = it
        }.onFailure {
            // Falls back to the exception's class name when it has no message.
            resolveError.value = it.message ?: it::class.simpleName
        }
}
