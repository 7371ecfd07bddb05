package com.zalvirix.android.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.feature.settings.ComposableSingletonsMultiviewSettingsScreenKt as S

/** How the multiview grid marks the tile whose audio is playing; ids are the stored values. */
internal val audioFocusOptions = listOf(
    AudioFocusOption("centerIcon", "Centre icon", "A speaker icon in the middle of the audible tile"),
    AudioFocusOption("border", "Border", "An accent-coloured outline around the audible tile"),
    AudioFocusOption("none", "None", "No indicator"),
)

/** Multiview: audio-focus indicator style and tile spacing and corners. */
@Composable
fun MultiviewSettingsScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val style by viewModel.multiviewAudioFocusStyle.collectAsStateWithLifecycle(initialValue = "centerIcon")
    val padding by viewModel.multiviewTilePadding.collectAsStateWithLifecycle(initialValue = false)
    val rounded by viewModel.multiviewTileCornersRounded.collectAsStateWithLifecycle(initialValue = false)
    SettingsSubScreen(title = S.titleText, onBack = onBack, navigationIcon = S.backIcon) {
        item { SettingsHeader("Audio focus indicator") }
        audioFocusOptions.forEach { option ->
            item(key = option.id) {
                SettingsRadioRow(option.label, option.detail, option.id == style) { viewModel.setMultiviewAudioFocusStyle(option.id) }
            }
        }
        item { SettingsHeader("Tiles") }
        item { SettingsSwitchRow("Tile padding", "Leave a gap between tiles", padding, viewModel::setMultiviewTilePadding) }
        item { SettingsSwitchRow("Rounded corners", "Round each tile's corners", rounded, viewModel::setMultiviewTileCornersRounded) }
    }
}
