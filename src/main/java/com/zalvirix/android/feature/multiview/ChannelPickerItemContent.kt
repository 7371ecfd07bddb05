/*
 * Renders one multiview picker row, deriving lineup membership, the airing title and a disabled
 * flag from shared picker state, then delegating to ChannelPickerRow.
 */
package com.zalvirix.android.feature.multiview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.feature.playlist.nowPlaying

@Composable
internal fun LazyItemScope.ChannelPickerItemContent(
    index: Int,
    items: List<M3UChannel>,
    selectedIds: Set<String>,
    state: State<ChannelPickerSheetState>,
    selected: State<List<M3UChannel>>,
    multiviewStore: MultiviewStoreHandle,
) {
    val channel = items[index]
    val inLineup = channel.id in selectedIds
    // Empty when the channel has no guide entry or nothing is airing.
    val nowTitle = state.value.epgByChannel[channel.tvgID]?.nowPlaying()?.title.orEmpty()
    // Only unselected channels disable at the tile limit, so chosen ones stay removable.
    val disabled = !inLineup && selected.value.size >= multiviewStore.maxTiles
    // Keyed on store and channel to reuse the lambda across recompositions.
    val onToggle = remember(multiviewStore, channel) {
        {
            multiviewStore.toggle(channel)
            Unit
        }
    }
    ChannelPickerRow(
        channel = channel,
        nowPlayingTitle = nowTitle,
        inLineup = inLineup,
        disabled = disabled,
        onToggle = onToggle,
    )
}
