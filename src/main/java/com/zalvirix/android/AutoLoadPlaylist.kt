package com.zalvirix.android

import androidx.compose.runtime.State

import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * Starts loading the initial playlist when one was passed in and no
 * playlist URL is set yet. With an API key it loads from Dispatcharr,
 * otherwise from the plain URL with the optional EPG URL.
 */
internal fun autoLoadPlaylist(
    initialUrl: String?,
    initialApiKey: String?,
    vm: PlaylistViewModel,
    initialEpgUrl: String?,
    state: State<PlaylistViewModel.UiState>,
) {
    // A playlist URL already in state wins over the passed-in one, so an existing playlist is
    // never reloaded or replaced.
    if (initialUrl.isNullOrBlank() || state.value.url.isNotBlank()) return
    if (!initialApiKey.isNullOrBlank()) {
        vm.loadFromDispatcharr(initialUrl, initialApiKey)
    } else {
        vm.loadFromUrl(initialUrl, initialEpgUrl)
    }
}
