/*
 * Shows start-up, tab, Live TV view, data and logging preferences as switch and radio rows. Each
 * row reads one flow from SettingsViewModel and writes straight back through its setter, so the
 * screen keeps no local state. The initial values given to collectAsStateWithLifecycle are what
 * shows until each flow first emits.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.main.MainTab
import com.zalvirix.android.feature.settings.AppBehaviorsSettingsScreenSingletons as S

/** How many hours of guide data are loaded ahead. */
internal val epgWindowOptions = listOf(
    EpgWindowOption(12, "12 hours"),
    EpgWindowOption(24, "1 day"),
    EpgWindowOption(48, "2 days"),
    EpgWindowOption(72, "3 days"),
)

/**
 * App Behaviors: start-up and channel handling, the default tab and Live TV view, background
 * playlist refresh, the guide window, and debug logging (with its log viewer).
 */
@Composable
fun AppBehaviorsSettingsScreen(onBack: () -> Unit, onOpenLogViewer: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val skipLoading by viewModel.skipLoadingScreen.collectAsStateWithLifecycle(initialValue = false)
    val channelFlip by viewModel.appleTVChannelFlip.collectAsStateWithLifecycle(initialValue = true)
    val autoResume by viewModel.autoResumeLastChannel.collectAsStateWithLifecycle(initialValue = false)
    // The blank initial value matches no tab id, so Live TV is marked until the stored value
    // arrives.
    val defaultTab by viewModel.defaultTab.collectAsStateWithLifecycle(initialValue = "")
    // A blank initial value matches neither view, so no view row is selected until the stored
    // value arrives.
    val liveView by viewModel.defaultLiveTVView.collectAsStateWithLifecycle(initialValue = "")
    val backgroundRefresh by viewModel.backgroundRefreshEnabled.collectAsStateWithLifecycle(initialValue = false)
    // Falls back to the app's default window, so one guide row is selected from the start if that
    // default is one of the options.
    val epgHours by viewModel.epgWindowHours.collectAsStateWithLifecycle(initialValue = AppPreferences.DEFAULT_EPG_WINDOW_HOURS)
    val debugLogging by viewModel.debugLoggingEnabled.collectAsStateWithLifecycle(initialValue = false)
    SettingsSubScreen(title = S.titleText, onBack = onBack, navigationIcon = S.backIcon) {
        item { SettingsHeader("Start-up and playback") }
        // Each switch gets the setter as a function reference, so a toggle stores the new value at
        // once.
        item { SettingsSwitchRow("Skip loading screen", "Open the app without the splash while channels load", skipLoading, viewModel::setSkipLoadingScreen) }
        item { SettingsSwitchRow("Channel flip", "Swipe or press up/down in the player to change channel", channelFlip, viewModel::setAppleTVChannelFlip) }
        item { SettingsSwitchRow("Resume last channel", "Reopen the last watched channel at start", autoResume, viewModel::setAutoResumeLastChannel) }
        item { SettingsHeader("Default tab") }
        // Nothing stored opens Live TV.
        MainTab.entries.forEach { tab ->
            item(key = "tab-${tab.id}") {
                // The selected tab is the first entry whose id equals the stored value, or Live TV
                // otherwise. An unknown stored id therefore also marks Live TV.
                SettingsRadioRow(tab.label, null, tab == (MainTab.entries.firstOrNull { it.id == defaultTab } ?: MainTab.LiveTv)) {
                    viewModel.setDefaultTab(tab.id)
                }
            }
        }
        item { SettingsHeader("Default Live TV view") }
        // The stored view is lowercased before comparing, so "Guide" selects the "guide" row.
        listOf("list" to "List", "guide" to "Guide").forEach { (id, label) ->
            item(key = "view-$id") { SettingsRadioRow(label, null, id == liveView.lowercase()) { viewModel.setDefaultLiveTVView(id) } }
        }
        item { SettingsHeader("Data") }
        item { SettingsSwitchRow("Background refresh", "Reload the active playlist every few hours", backgroundRefresh, viewModel::setBackgroundRefreshEnabled) }
        // Only an exact hour match is selected, so a stored value outside 12, 24, 48 and 72 leaves
        // every guide row unmarked.
        epgWindowOptions.forEach { option ->
            item(key = "epg-${option.hours}") {
                SettingsRadioRow("Guide window: ${option.label}", null, option.hours == epgHours) { viewModel.setEpgWindowHours(option.hours) }
            }
        }
        item { SettingsHeader("Troubleshooting") }
        item { SettingsSwitchRow("Debug logging", "Write a log file you can view and share", debugLogging, viewModel::setDebugLoggingEnabled) }
        // The log viewer opens whether or not debug logging is on.
        item { SettingsRow("View log file", null, onClick = onOpenLogViewer) }
    }
}
