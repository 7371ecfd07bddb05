/*
 * Composes the app's main screen from one PlaylistViewModel and the player objects taken from the
 * Hilt graph. The selected tab is worked out on every composition from the user's pick or the
 * default-tab id. The playlist phase decides whether Live TV and On Demand show content or a
 * placeholder. Clicks inside the tabs are passed up through the callbacks. The add-playlist step
 * is held here so Settings can open the sheet and the sheet can move through its steps.
 */
package com.zalvirix.android.feature.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.feature.dvr.DvrTabContent
import com.zalvirix.android.feature.livetv.LiveTVTabContent
import com.zalvirix.android.feature.miniplayer.MiniPlayerRow
import com.zalvirix.android.feature.ondemand.OnDemandTabContent
import com.zalvirix.android.feature.player.ExoWindowState
import com.zalvirix.android.feature.player.PlayerVideoSurface
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.reminders.ReminderBanner
import com.zalvirix.android.feature.settings.SettingsScreen
import dagger.hilt.android.EntryPointAccessors

/** The main screen's tabs; [id] is what the default-tab setting stores. */
internal enum class MainTab(val id: String, val label: String, val icon: ImageVector) {
    /**
     * Entry order sets the tab bar order. The ids must stay stable because the default-tab setting
     * stores them.
     */
    LiveTv("livetv", "Live TV", Icons.Filled.LiveTv),
    OnDemand("ondemand", "On Demand", Icons.Filled.VideoLibrary),
    Dvr("dvr", "DVR", Icons.Filled.FiberManualRecord),
    Settings("settings", "Settings", Icons.Filled.Settings),
}

/**
 * The main screen: the tab bar, the current tab, the reminder banner over it, and the mini player
 * (the shared video in its small window plus [MiniPlayerRow]) above the tab bar. It opens on
 * [defaultTab] ("" or an unknown id gives Live TV). With no playlist the Live TV and On Demand
 * tabs show a [PlaceholderScreen]. Settings' "+" opens the add-playlist sheet.
 */
@Composable
fun MainScaffold(
    playlistViewModel: PlaylistViewModel,
    defaultTab: String,
    onChannelClick: (M3UChannel) -> Unit,
    onLaunchMultiview: () -> Unit,
    onMovieClick: (movieUuid: String) -> Unit,
    onSeriesClick: (seriesId: Int) -> Unit,
    onPlayMovie: (movieUuid: String) -> Unit,
    onPlayEpisode: (episodeUuid: String) -> Unit,
    onPlayRecording: (url: String, title: String) -> Unit,
    onWatchLive: (channelId: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Remembered so the entry point is looked up once, not on every recomposition.
    val point = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, MainScaffoldEntryPoint::class.java)
    }
    val holder = remember { point.exoPlayerHolder() }
    // The window state object is remembered once and its mode is collected with the lifecycle, so
    // the mini video appears and disappears as the mode changes.
    val windowMode by remember { point.exoWindowState() }.mode.collectAsStateWithLifecycle()
    val state by playlistViewModel.state.collectAsStateWithLifecycle()
    // null means the user has not tapped a tab yet. rememberSaveable keeps a pick across
    // configuration changes.
    var picked by rememberSaveable { mutableStateOf<String?>(null) }
    // A pick wins over defaultTab. With no pick and defaultTab "dvr" the tab is DVR; picking
    // Settings then gives Settings even though defaultTab is unchanged.
    val tab = MainTab.entries.firstOrNull { it.id == (picked ?: defaultTab) } ?: MainTab.LiveTv
    // Plain remember, so an open add-playlist sheet is not restored after a configuration change.
    var addStep by remember { mutableStateOf<AddPlaylistStep>(AddPlaylistStep.None) }
    // Only the NeedsUrl phase counts as having no playlist. DVR and Settings are shown in every
    // phase.
    val noPlaylist = state.phase == PlaylistViewModel.Phase.NeedsUrl

    Scaffold(
        modifier = modifier,
        bottomBar = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The video surface is drawn only in Mini mode, 112 dp wide at 16:9 (about 63
                    // dp tall). The mini player row takes the remaining width in either mode.
                    if (windowMode == ExoWindowState.Mode.Mini) {
                        PlayerVideoSurface(holder.player, Modifier.width(112.dp).aspectRatio(16f / 9f))
                    }
                    MiniPlayerRow(Modifier.weight(1f))
                }
                NavigationBar {
                    MainTab.entries.forEach { t ->
                        NavigationBarItem(
                            selected = t == tab,
                            onClick = { picked = t.id },
                            icon = { Icon(t.icon, contentDescription = null) },
                            label = { Text(t.label) },
                        )
                    }
                }
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Order matters: the placeholder cases come first so they win over the Live TV and On
            // Demand branches, and else covers Settings.
            when {
                noPlaylist && tab == MainTab.LiveTv ->
                    PlaceholderScreen(tab.label, "Add a playlist in Settings to watch live channels.")
                noPlaylist && tab == MainTab.OnDemand ->
                    PlaceholderScreen(tab.label, "Add an Xtream Codes or Dispatcharr playlist in Settings for movies and series.")
                tab == MainTab.LiveTv -> LiveTVTabContent(
                    onChannelClick = onChannelClick,
                    onLaunchMultiview = onLaunchMultiview,
                    viewModel = playlistViewModel,
                )
                tab == MainTab.OnDemand -> OnDemandTabContent(
                    onMovieClick = onMovieClick,
                    onSeriesClick = onSeriesClick,
                    onPlayMovie = onPlayMovie,
                    onPlayEpisode = onPlayEpisode,
                )
                tab == MainTab.Dvr -> DvrTabContent(onPlayRecording = onPlayRecording, onWatchLive = onWatchLive)
                else -> SettingsScreen(
                    onAddPlaylist = { addStep = AddPlaylistStep.ChooseType },
                    playlistViewModel = playlistViewModel,
                )
            }
            // Drawn after the tab content in the same Box, so the banner sits on top of it.
            ReminderBanner(Modifier.align(Alignment.TopCenter))
        }
    }
    // Placed outside the Scaffold. It draws nothing while the step is None.
    AddPlaylistSheet(addStep, { addStep = it }, playlistViewModel)
}
