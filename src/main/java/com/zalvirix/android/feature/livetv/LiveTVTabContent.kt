/*
 * Chooses between the guide and list presentations of the live TV tab and renders the chosen one.
 * The mode comes from the stored settings value, except on TV, where Guide is forced. Toggling
 * writes the other mode's key back to settings, and the flow's next value recomposes this function
 * into the other branch. Both branches share the same PlaylistViewModel.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.feature.channels.ChannelListScreen
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.settings.SettingsViewModel
import com.zalvirix.android.ui.scale.WithDisplayScale

@Composable
fun LiveTVTabContent(
    onChannelClick: (M3UChannel) -> Unit,
    modifier: Modifier = Modifier,
    onLaunchMultiview: () -> Unit = {},
    viewModel: PlaylistViewModel = hiltViewModel(),
    settingsVm: SettingsViewModel = hiltViewModel(),
) {
    val factor = rememberLiveTvFormFactor()

    // The initial empty string matches neither key, so until the setting emits, the form factor's
    // default mode is used.
    val storedMode by settingsVm.defaultLiveTVView.collectAsStateWithLifecycle(initialValue = "")

    // Per-platform display scale for the list view (mobile/tablet/desktop only;
    // TV uses the GuideScreen path which ignores the list scale).
    val listDisplayScale by settingsVm.displayScaleLiveTV.collectAsStateWithLifecycle(initialValue = 1.0f)

    // Force Guide on TV; otherwise honour stored preference (defaulting to the
    // form factor's default mode).
    val viewMode = when {
        factor.isTv -> LiveTVViewMode.Guide
        // Keys are compared case-insensitively, so a stored "List" also selects the list view.
        storedMode.lowercase() == "list" -> LiveTVViewMode.List
        storedMode.lowercase() == "guide" -> LiveTVViewMode.Guide
        else -> factor.defaultMode
    }

    // On TV the mode is forced to Guide, so a toggle would only write a setting with no visible
    // effect.
    val canToggleViewMode = factor.supportsToggle && !factor.isTv

    // Keyed on viewMode so the lambda sees the current mode; for example, from List it stores
    // "guide", and once the flow emits that value, viewMode becomes Guide.
    val onViewModeToggle: () -> Unit = remember(viewMode, settingsVm) {
        {
            val next = if (viewMode == LiveTVViewMode.List) LiveTVViewMode.Guide else LiveTVViewMode.List
            settingsVm.setDefaultLiveTVView(next.storageKey())
        }
    }

    when (viewMode) {
        LiveTVViewMode.Guide -> GuideScreen(
            onChannelClick = onChannelClick,
            viewMode = viewMode,
            canToggleViewMode = canToggleViewMode,
            onViewModeToggle = onViewModeToggle,
            onLaunchMultiview = onLaunchMultiview,
            modifier = modifier,
            viewModel = viewModel,
        )
        LiveTVViewMode.List -> WithDisplayScale(scale = listDisplayScale) {
            ChannelListScreen(
                onChannelClick = onChannelClick,
                viewModel = viewModel,
                modifier = modifier,
                viewMode = viewMode,
                canToggleViewMode = canToggleViewMode,
                onViewModeToggle = onViewModeToggle,
            )
        }
    }
}

/**
 * Produces the same strings that the viewMode check matches, so a stored key maps back to its
 * mode.
 */
private fun LiveTVViewMode.storageKey(): String =
    when (this) {
        LiveTVViewMode.List -> "list"
        LiveTVViewMode.Guide -> "guide"
    }
