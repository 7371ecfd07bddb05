/*
 * Renders one entry of the live guide's channel list from an index into a fixed channel list. The
 * object captures the guide's window geometry, shared states and view models once. Each call of
 * invoke takes the channel at the index, looks up its EPG programmes by tvg ID in the current
 * playlist UI state, and passes all of it to ChannelGuideRow. Per-channel callbacks are remembered
 * and keyed on the channel, so a row keeps the same lambda instances across recompositions until
 * its channel changes. Program info and record selections go to the shared programInfoTarget and
 * recordTarget states.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.data.EPGProgramme
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.core.data.ProgramInfoTarget
import com.zalvirix.android.feature.favorites.FavoritesViewModel
import com.zalvirix.android.feature.multiview.MultiviewStoreHandle
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.reminders.RemindersViewModel

// Content of one item in the guide's channel list: the channel's guide row followed by a thin divider.
class GuideChannelItem(
    private val items: List<M3UChannel>,
    private val windowStart: Long,
    private val windowDurationMs: Long,
    private val scaledHourWidth: Float,
    private val isTv: Boolean,
    private val railWidth: Float,
    private val rowHeight: Float,
    private val horizontalScrollState: ScrollState,
    private val activeReminderKeys: HashSet<Pair<String, Long>>,
    private val remindersVm: RemindersViewModel,
    private val onChannelClick: (M3UChannel) -> Unit,
    private val favoriteIds: Set<String>,
    private val favoritesVm: FavoritesViewModel,
    private val multiviewStore: MultiviewStoreHandle,
    private val guideDivider: Color,
    private val state: State<PlaylistViewModel.UiState>,
    private val nowMillis: MutableState<Long>,
    private val visibleWindow: State<Pair<Long, Long>>,
    private val programInfoTarget: MutableState<ProgramInfoTarget?>,
    private val recordTarget: MutableState<ProgramInfoTarget?>,
    private val palette: State<CategoryPaletteState>,
) {
    /**
     * Being an operator, an instance is called like a function, for example item(scope, index),
     * from a lazy list's item content.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an index past its end throws IndexOutOfBoundsException.
        val channel = items[index]
        // A channel whose tvg ID has no entry in the EPG map gets an empty programme list, so its
        // row still renders without programmes.
        val programmes = state.value.epgByChannel[channel.tvgID] ?: emptyList()
        // Reading the states' values here ties each visible item to the guide state, clock and
        // visible window, so those changes recompose every visible row.
        ChannelGuideRow(
          channel = channel,
          channelProgrammes = programmes,
          windowStart = windowStart,
          windowDurationMs = windowDurationMs,
          scaledHourWidth = scaledHourWidth,
          nowMillis = nowMillis.value,
          visibleStart = visibleWindow.value.first,
          visibleEnd = visibleWindow.value.second,
          isTv = isTv,
          railWidth = railWidth,
          rowHeight = rowHeight,
          horizontalScrollState = horizontalScrollState,
          activeReminderKeys = activeReminderKeys,
          remindersVm = remindersVm,
          onChannelClick = remember(onChannelClick, channel) { { onChannelClick(channel) } },
          onProgramInfo = remember(channel) { ProgramInfoSelector(channel, programInfoTarget) },
          onRecord = remember(channel) { RecordTargetSelector(channel, recordTarget) },
          isFavorite = favoriteIds.contains(channel.id),
          onToggleFavorite = remember(favoritesVm, channel) { { favoritesVm.toggleFavorite(channel) } },
          categoryPalette = palette.value,
          multiviewStore = multiviewStore,
        )
        // The divider follows every row, the last one included, with a thickness of half a
        // density-independent pixel.
        HorizontalDivider(thickness = 0.5.dp, color = guideDivider)
    }
}
