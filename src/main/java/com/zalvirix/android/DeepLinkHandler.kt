package com.zalvirix.android

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * Applies a pending deep link.
 *
 * Outcomes:
 *
 *  1. Channel found in the currently-loaded channel list with a
 *     non-blank URL → navigate straight to the player.
 *  2. Channel NOT found, but channels are done loading → drop the
 *     deep link without navigating.
 *  3. Channels still loading (playlist phase ≠ ChannelsReady) →
 *     leave the deep link in place.
 *  4. VOD → movie detail.
 *
 * [onDeepLinkConsumed] is called after every branch except the
 * "still loading" one.
 */
internal fun handleDeepLink(
    target: DeepLinkTarget?,
    navController: NavHostController,
    onDeepLinkConsumed: () -> Unit,
    state: State<PlaylistViewModel.UiState>,
) {
    // A null target returns without calling onDeepLinkConsumed.
    if (target == null) return
    when (target) {
        is DeepLinkTarget.Channel -> {
            // Read the state once so the match lookup and the phase check below see the same
            // snapshot.
            val uiState = state.value
            val match = uiState.channels.firstOrNull {
                // A channel with a blank URL counts as not found, so once channels are ready the
                // link is dropped instead of opening an unplayable player.
                it.id == target.channelId && it.url.isNotBlank()
            }
            if (match != null) {
                navController.navigate(Routes.player(target.channelId))
                onDeepLinkConsumed()
            } else if (uiState.phase == PlaylistViewModel.Phase.ChannelsReady) {
                // Channels loaded but no match → drop the link quietly.
                onDeepLinkConsumed()
            }
            // Case 3 (channels still loading): leave the link alone.
        }
        is DeepLinkTarget.Vod -> {
            // VOD links do not wait for channel loading.
            navController.navigate(Routes.movieDetail(target.movieUuid))
            onDeepLinkConsumed()
        }
    }
}
