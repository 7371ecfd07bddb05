package com.zalvirix.android

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/** Navigates back to welcome, dropping main, when a URL is needed again. */
suspend fun navigateToWelcomeAction(
    navController: NavHostController,
    state: State<PlaylistViewModel.UiState>,
) {
    // Any other phase leaves navigation untouched.
    if (state.value.phase == PlaylistViewModel.Phase.NeedsUrl) {
        // An inclusive pop removes main, so Back from welcome cannot return there.
        navController.navigate(Routes.WELCOME) { popUpTo(Routes.MAIN) { inclusive = true } }
    }
}
