package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.core.preferences.AppPreferences
import com.zalvirix.android.feature.favorites.FavoritesViewModel
import com.zalvirix.android.feature.multiview.MultiviewStoreHandleVm
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.reminders.RemindersViewModel
import com.zalvirix.android.feature.settings.SettingsViewModel

private const val HALF_HOUR_MS = HOUR_MS / 2

/**
 * The TV guide: group chips and actions on top, a time header, and one [ChannelGuideRow] per
 * channel over a window of the EPG-window setting's length that starts at the half hour the guide
 * opened in. All rows and the header scroll sideways together; a pinch scales the hour width
 * (saved as the guide scale).
 */
@Composable
fun GuideScreen(
    onChannelClick: (M3UChannel) -> Unit,
    viewMode: LiveTVViewMode,
    canToggleViewMode: Boolean,
    onViewModeToggle: () -> Unit,
    onLaunchMultiview: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PlaylistViewModel = hiltViewModel(),
) {
    val settingsVm: SettingsViewModel = hiltViewModel()
    val favoritesVm: FavoritesViewModel = hiltViewModel()
    val remindersVm: RemindersViewModel = hiltViewModel()
    val multiviewStore: MultiviewStoreHandleVm = hiltViewModel()
    val isTv = rememberLiveTvFormFactor().isTv

    val state = viewModel.state.collectAsStateWithLifecycle()
    val hiddenGroups by settingsVm.hiddenGroups.collectAsStateWithLifecycle(initialValue = emptySet())
    val favoriteIds by favoritesVm.favoriteIds.collectAsStateWithLifecycle()
    val reminderKeys by remindersVm.activeKeys.collectAsStateWithLifecycle()
    val palette = settingsVm.categoryPalette.collectAsStateWithLifecycle(initialValue = CategoryPaletteState())
    val windowHours by settingsVm.epgWindowHours.collectAsStateWithLifecycle(initialValue = AppPreferences.DEFAULT_EPG_WINDOW_HOURS)
    val storedScale by settingsVm.guideScale.collectAsStateWithLifecycle(initialValue = 1f)

    val liveScale = remember { mutableStateOf(1f) }
    LaunchedEffect(storedScale) { liveScale.value = storedScale }
    val zoom = remember(settingsVm) { LiveScaleZoomGesture(settingsVm, liveScale) }

    val nowMillis = rememberLiveTvClock()
    val windowStart = remember { nowMillis.value / HALF_HOUR_MS * HALF_HOUR_MS }
    val windowDurationMs = windowHours * HOUR_MS
    val scaledHourWidth = GuideMetrics.HOUR_WIDTH.value * liveScale.value
    val dpPerMs = scaledHourWidth / HOUR_MS
    val horizontalScroll = rememberScrollState()
    val hourPx = with(LocalDensity.current) { scaledHourWidth.dp.toPx() }
    // The part of the window on screen; the whole window until the first layout.
    val visibleWindow = remember(hourPx, windowStart, windowDurationMs) {
        derivedStateOf {
            val msPerPx = HOUR_MS / hourPx
            val start = windowStart + (horizontalScroll.value * msPerPx).toLong()
            val viewport = horizontalScroll.viewportSize
            start to (if (viewport > 0) start + (viewport * msPerPx).toLong() else windowStart + windowDurationMs)
        }
    }

    val programInfoTarget = remember { mutableStateOf<ProgramInfoTarget?>(null) }
    val recordTarget = remember { mutableStateOf<ProgramInfoTarget?>(null) }
    var managingGroups by remember { mutableStateOf(false) }

    val channels = remember(state.value.channels, state.value.selectedGroup, state.value.sortMode, hiddenGroups, favoriteIds) {
        liveTvChannels(state.value, hiddenGroups, favoriteIds)
    }
    val guideItem = GuideChannelItem(
        items = channels,
        windowStart = windowStart,
        windowDurationMs = windowDurationMs,
        scaledHourWidth = scaledHourWidth,
        isTv = isTv,
        railWidth = GuideMetrics.RAIL_WIDTH.value,
        rowHeight = GuideMetrics.ROW_HEIGHT.value,
        horizontalScrollState = horizontalScroll,
        activeReminderKeys = reminderKeys,
        remindersVm = remindersVm,
        onChannelClick = onChannelClick,
        favoriteIds = favoriteIds,
        favoritesVm = favoritesVm,
        multiviewStore = multiviewStore,
        guideDivider = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
        state = state,
        nowMillis = nowMillis,
        visibleWindow = visibleWindow,
        programInfoTarget = programInfoTarget,
        recordTarget = recordTarget,
        palette = palette,
    )

    Column(modifier.fillMaxSize().pointerInput(zoom) { awaitEachGesture { with(zoom) { detectZoom() } } }) {
        LiveTvToolbar(
            viewModel = viewModel,
            state = state,
            hiddenGroups = hiddenGroups,
            isTv = isTv,
            viewMode = viewMode,
            canToggleViewMode = canToggleViewMode,
            onViewModeToggle = onViewModeToggle,
            onManageGroups = { managingGroups = true },
            onLaunchMultiview = onLaunchMultiview,
        )
        Row(Modifier.height(GuideMetrics.HEADER_HEIGHT)) {
            Box(Modifier.width(GuideMetrics.RAIL_WIDTH).fillMaxHeight())
            Box(Modifier.weight(1f).fillMaxHeight().horizontalScroll(horizontalScroll)) {
                Box(Modifier.width((windowDurationMs * dpPerMs).dp).fillMaxHeight()) {
                    for (slot in windowStart until windowStart + windowDurationMs step HALF_HOUR_MS) {
                        Text(
                            formatTime(slot),
                            modifier = Modifier.offset(x = ((slot - windowStart) * dpPerMs).dp)
                                .align(Alignment.CenterStart).padding(start = 6.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
        }
        HorizontalDivider()
        if (channels.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No channels", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(Modifier.weight(1f)) {
                items(
                    channels.size,
                    key = ItemKeyFirst({ (it as M3UChannel).id }, channels),
                    contentType = ItemContentTypeFirst(NullContentTypeFirst, channels),
                ) { index -> guideItem(this, index) }
            }
        }
    }

    programInfoTarget.value?.let { target ->
        ProgramInfoSheet(
            target = target,
            playlist = state.value.activePlaylist,
            onRecord = {
                programInfoTarget.value = null
                recordTarget.value = target
            },
            onDismiss = { programInfoTarget.value = null },
        )
    }
    recordTarget.value?.let { target -> RecordProgramSheet(target = target, onDismiss = { recordTarget.value = null }) }
    if (managingGroups) {
        GroupsDialog(state.value.groups, hiddenGroups, isTv, settingsVm) { managingGroups = false }
    }
}
