package com.zalvirix.android.feature.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.feature.onboarding.sourceTypeText
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * Settings list of saved playlists.
 *
 * `PlaylistsScreen(viewModel: PlaylistViewModel, onBack: () -> Unit, onAddPlaylist: () -> Unit,
 * onOpenPlaylist: (playlistId: String) -> Unit, modifier: Modifier = Modifier)`
 *
 * The radio button makes a playlist the active one; the row opens [onOpenPlaylist] (the
 * PlaylistDetailScreen); "+" calls [onAddPlaylist] (start AddPlaylistStep.ChooseType); the bin
 * asks before deleting. Deleting the last playlist brings back `Phase.NeedsUrl`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistsScreen(
    viewModel: PlaylistViewModel,
    onBack: () -> Unit,
    onAddPlaylist: () -> Unit,
    onOpenPlaylist: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val playlists by viewModel.playlists.collectAsStateWithLifecycle()
    var pendingDelete by rememberSaveable { mutableStateOf<String?>(null) }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = playlistsTitle,
                navigationIcon = { IconButton(onClick = onBack, content = playlistsBackIcon) },
                actions = { IconButton(onClick = onAddPlaylist, content = playlistsAddIcon) },
            )
        },
    ) { padding ->
        LazyColumn(contentPadding = padding) {
            items(playlists, key = { it.id }) { playlist ->
                ListItem(
                    headlineContent = { Text(playlist.name) },
                    supportingContent = { Text("${sourceTypeText(playlist.sourceType).first} · ${playlist.channelCount} channels") },
                    leadingContent = { RadioButton(selected = playlist.isActive, onClick = { viewModel.switchPlaylist(playlist.id) }) },
                    trailingContent = {
                        IconButton(onClick = { pendingDelete = playlist.id }) {
                            Icon(Icons.Filled.Delete, contentDescription = "Delete", tint = MaterialTheme.colorScheme.error)
                        }
                    },
                    modifier = Modifier.clickable { onOpenPlaylist(playlist.id) },
                )
            }
        }
    }
    pendingDelete?.let { id ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = playlistsDeleteDialogTitle,
            confirmButton = {
                TextButton(onClick = { viewModel.deletePlaylist(id); pendingDelete = null }, content = playlistsDeleteButtonText)
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }, content = playlistsCancelButtonText) },
        )
    }
}
