/*
 * Reads the phase once per call and navigates only when it is ChannelsReady; any other phase
 * leaves navigation unchanged.
 */
package com.zalvirix.android

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/** Navigates to main, dropping welcome, once channels are ready. */
suspend fun navigateToMainAction(
    navController: NavHostController,
    state: State<PlaylistViewModel.UiState>,
) {
    if (state.value.phase == PlaylistViewModel.Phase.ChannelsReady) {
        // Inclusive popUpTo removes WELCOME itself, so Back from main cannot return to it.
        navController.navigate(Routes.MAIN) { popUpTo(Routes.WELCOME) { inclusive = true } }
    }
}
