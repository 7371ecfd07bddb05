/*
 * Any phase other than ChannelsReady leaves navigation untouched, so nothing happens until
 * channels have loaded.
 */
package com.zalvirix.android

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.zalvirix.android.feature.playlist.PlaylistViewModel

/** Leaves the welcome screen for main once channels are ready. */
internal fun navigateToMainWhenReady(
    navController: NavHostController,
    state: State<PlaylistViewModel.UiState>,
) {
    if (state.value.phase == PlaylistViewModel.Phase.ChannelsReady) {
        navController.navigate(Routes.MAIN) {
            // The inclusive pop removes welcome itself, so pressing back from main does not reopen
            // it.
            popUpTo(Routes.WELCOME) { inclusive = true }
        }
    }
}
