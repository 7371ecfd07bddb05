package com.zalvirix.android.feature.channels

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.feature.favorites.FavoritesViewModel
import com.zalvirix.android.feature.livetv.ChannelClickAction
import com.zalvirix.android.feature.livetv.FavoriteToggleAction
import com.zalvirix.android.feature.livetv.GroupsDialog
import com.zalvirix.android.feature.livetv.ItemContentTypeSecond
import com.zalvirix.android.feature.livetv.ItemKeySecond
import com.zalvirix.android.feature.livetv.LiveTVViewMode
import com.zalvirix.android.feature.livetv.LiveTvToolbar
import com.zalvirix.android.feature.livetv.NullContentTypeSecond
import com.zalvirix.android.feature.livetv.liveTvChannels
import com.zalvirix.android.feature.livetv.rememberLiveTvClock
import com.zalvirix.android.feature.livetv.rememberLiveTvFormFactor
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.playlist.nowPlaying
import com.zalvirix.android.feature.settings.SettingsViewModel

/**
 * The Live TV channel list: group chips on top, then one row per channel with its number, name,
 * the programme on now and a favourite star. Tapping a row plays the channel.
 */
@Composable
fun ChannelListScreen(
    onChannelClick: (M3UChannel) -> Unit,
    viewModel: PlaylistViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    viewMode: LiveTVViewMode = LiveTVViewMode.List,
    canToggleViewMode: Boolean = false,
    onViewModeToggle: () -> Unit = {},
) {
    val settingsVm: SettingsViewModel = hiltViewModel()
    val favoritesVm: FavoritesViewModel = hiltViewModel()
    val isTv = rememberLiveTvFormFactor().isTv
    val state = viewModel.state.collectAsStateWithLifecycle()
    val hiddenGroups by settingsVm.hiddenGroups.collectAsStateWithLifecycle(initialValue = emptySet())
    val favoriteIds by favoritesVm.favoriteIds.collectAsStateWithLifecycle()
    var managingGroups by remember { mutableStateOf(false) }
    val channels = remember(state.value.channels, state.value.selectedGroup, state.value.sortMode, hiddenGroups, favoriteIds) {
        liveTvChannels(state.value, hiddenGroups, favoriteIds)
    }
    // Moves the "on now" titles on as programmes end.
    val nowMillis = rememberLiveTvClock()

    Column(modifier.fillMaxSize()) {
        LiveTvToolbar(
            viewModel = viewModel,
            state = state,
            hiddenGroups = hiddenGroups,
            isTv = isTv,
            viewMode = viewMode,
            canToggleViewMode = canToggleViewMode,
            onViewModeToggle = onViewModeToggle,
            onManageGroups = { managingGroups = true },
        )
        if (channels.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No channels", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            LazyColumn(Modifier.weight(1f)) {
                items(
                    channels.size,
                    key = ItemKeySecond({ (it as M3UChannel).id }, channels),
                    contentType = ItemContentTypeSecond(NullContentTypeSecond, channels),
                ) { index ->
                    val channel = channels[index]
                    ChannelRow(
                        channel = channel,
                        nowTitle = state.value.epgByChannel[channel.tvgID]?.nowPlaying(nowMillis.value)?.title.orEmpty(),
                        isFavorite = channel.id in favoriteIds,
                        onClick = remember(onChannelClick, channel) { ChannelClickAction(onChannelClick, channel) },
                        onToggleFavorite = remember(favoritesVm, channel) { FavoriteToggleAction(favoritesVm, channel) },
                    )
                    HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                }
            }
        }
    }
    if (managingGroups) {
        GroupsDialog(state.value.groups, hiddenGroups, isTv, settingsVm) { managingGroups = false }
    }
}

@Composable
private fun ChannelRow(
    channel: M3UChannel,
    nowTitle: String,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onToggleFavorite: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 16.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            channel.channelNumber.orEmpty(),
            modifier = Modifier.width(44.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelLarge,
        )
        Column(Modifier.weight(1f)) {
            Text(channel.name, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge)
            if (nowTitle.isNotEmpty()) {
                Text(nowTitle, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
        IconButton(onClick = onToggleFavorite) {
            Icon(
                if (isFavorite) Icons.Filled.Star else Icons.Outlined.StarBorder,
                contentDescription = if (isFavorite) "Remove from favorites" else "Add to favorites",
                tint = if (isFavorite) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
