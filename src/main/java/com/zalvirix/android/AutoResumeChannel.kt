package com.zalvirix.android

import android.content.Context

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.zalvirix.android.feature.playlist.PlaylistViewModel

import dagger.hilt.android.EntryPointAccessors

/**
 * Leaves the bootstrap screen according to the playlist phase.
 * `NeedsUrl` goes to the welcome screen. `ChannelsReady` goes to main,
 * then to the last-watched channel if (a) the setting is on, (b) we
 * have a stored channel ID, AND (c) the channel still exists in the
 * loaded playlist with a URL.
 */
internal suspend fun autoResumeChannel(
    navController: NavHostController,
    context: Context,
    state: State<PlaylistViewModel.UiState>,
) {
    when (state.value.phase) {
        // Still bootstrapping, so nothing navigates yet.
        PlaylistViewModel.Phase.Bootstrapping -> return
        PlaylistViewModel.Phase.NeedsUrl -> {
            navController.navigate(Routes.WELCOME) {
                popUpTo(Routes.BOOTSTRAP) { inclusive = true }
            }
            return
        }
        PlaylistViewModel.Phase.ChannelsReady -> Unit
    }

    val entryPoint = EntryPointAccessors.fromApplication(
        context.applicationContext,
        NavEntryPoint::class.java,
    )
    val prefs = entryPoint.appPreferences()
    val resumeEnabled = prefs.autoResumeLastChannelOnce()
    // With resume off the stored ID is never read, and the blank ID makes channelExists false.
    val lastId = if (resumeEnabled) prefs.lastWatchedChannelIdOnce() else ""

    // A channel gone from the playlist or lacking a URL is not resumed, but main still opens.
    val channelExists = lastId.isNotBlank() &&
        state.value.channels.any { it.id == lastId && it.url.isNotBlank() }

    // Always pop to main so back-stack isn't bootstrap; main opened at once ("Skip loading screen") stays single.
    navController.navigate(Routes.MAIN) {
        popUpTo(Routes.BOOTSTRAP) { inclusive = true }
        launchSingleTop = true
    }
    // Player goes on top of main, so back returns to main.
    if (channelExists) {
        navController.navigate(Routes.player(lastId))
    }
}
