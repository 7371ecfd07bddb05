package com.zalvirix.android.feature.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * The Settings tab: the saved playlists (switch, edit, delete) and links to every settings
 * sub-screen, which open in place; system Back returns to the screen they came from.
 * [onAddPlaylist] starts the add-playlist flow of the host.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    onAddPlaylist: () -> Unit = {},
    playlistViewModel: PlaylistViewModel = hiltViewModel(),
) {
    var page by rememberSaveable { mutableStateOf(SettingsPage.Hub) }
    var detailId by rememberSaveable { mutableStateOf<String?>(null) }
    var detailFrom by rememberSaveable { mutableStateOf(SettingsPage.Hub) }
    val back: () -> Unit = {
        page = when (page) {
            SettingsPage.AddMoreCategories -> SettingsPage.Appearance
            SettingsPage.LogViewer -> SettingsPage.AppBehaviors
            SettingsPage.PlaylistDetail -> detailFrom
            else -> SettingsPage.Hub
        }
    }
    val openDetail: (String, SettingsPage) -> Unit = { id, from ->
        detailId = id
        detailFrom = from
        page = SettingsPage.PlaylistDetail
    }
    BackHandler(enabled = page != SettingsPage.Hub, onBack = back)

    Box(modifier) {
        when (page) {
            SettingsPage.Hub -> SettingsHub(playlistViewModel, onAddPlaylist, { page = it }, { openDetail(it, SettingsPage.Hub) })
            SettingsPage.Playlists -> PlaylistsScreen(playlistViewModel, back, onAddPlaylist, { openDetail(it, SettingsPage.Playlists) })
            SettingsPage.PlaylistDetail -> PlaylistDetailScreen(detailId.orEmpty(), playlistViewModel, back)
            SettingsPage.Appearance -> AppearanceSettingsScreen(back, onOpenAddMoreCategories = { page = SettingsPage.AddMoreCategories })
            SettingsPage.AddMoreCategories -> AddMoreCategoriesScreen(back)
            SettingsPage.Network -> NetworkSettingsScreen(back)
            SettingsPage.Dvr -> DvrSettingsScreen(back)
            SettingsPage.Multiview -> MultiviewSettingsScreen(back)
            SettingsPage.AppBehaviors -> AppBehaviorsSettingsScreen(back, onOpenLogViewer = { page = SettingsPage.LogViewer })
            SettingsPage.Sync -> SyncSettingsScreen(back)
            SettingsPage.LogViewer -> LogViewerScreen(back)
        }
    }
}

@Composable
private fun SettingsHub(
    playlistViewModel: PlaylistViewModel,
    onAddPlaylist: () -> Unit,
    onOpen: (SettingsPage) -> Unit,
    onEditPlaylist: (String) -> Unit,
) {
    val playlists by playlistViewModel.playlists.collectAsStateWithLifecycle()
    var pendingDelete by remember { mutableStateOf<PlaylistEntity?>(null) }
    // The hub is the tab's root, so it has no back button.
    SettingsSubScreen(title = settingsTitle, onBack = null) {
        item { SettingsHeader("Playlists") }
        playlists.forEach { playlist ->
            item(key = "playlist-${playlist.id}") {
                PlaylistRow(
                    playlist,
                    onSelect = { playlistViewModel.switchPlaylist(playlist.id) },
                    onEdit = { onEditPlaylist(playlist.id) },
                    onDelete = { pendingDelete = playlist },
                )
            }
        }
        item { SettingsRow("Manage playlists", "${playlists.size} saved", onClick = { onOpen(SettingsPage.Playlists) }) }
        item { SettingsRow("Add playlist", "M3U, Xtream Codes or Dispatcharr", onClick = onAddPlaylist) }
        item { SettingsHeader("Preferences") }
        link("Appearance", "Theme, accent, category colours, text size", SettingsPage.Appearance, onOpen)
        link("Network", "Timeouts, stream buffer, home Wi-Fi", SettingsPage.Network, onOpen)
        link("DVR", "Recording window, folder, storage", SettingsPage.Dvr, onOpen)
        link("Multiview", "Audio indicator and tiles", SettingsPage.Multiview, onOpen)
        link("App Behaviors", "Start-up, defaults, refresh, logging", SettingsPage.AppBehaviors, onOpen)
        link("Sync", "Back up and restore with Google Drive", SettingsPage.Sync, onOpen)
    }
    pendingDelete?.let { playlist ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = deleteConfirmationText,
            text = { Text(playlist.name) },
            confirmButton = {
                TextButton(onClick = { playlistViewModel.deletePlaylist(playlist.id); pendingDelete = null }, content = deleteButtonLabel)
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }, content = cancelButtonLabel) },
        )
    }
}

private fun LazyListScope.link(title: String, detail: String, page: SettingsPage, onOpen: (SettingsPage) -> Unit) {
    item(key = page.name) { SettingsRow(title, detail, onClick = { onOpen(page) }) }
}

/** A saved playlist; tapping makes it active, the menu edits or deletes it. */
@Composable
private fun PlaylistRow(playlist: PlaylistEntity, onSelect: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    var menu by remember { mutableStateOf(false) }
    SettingsRow(playlist.name, "${playlist.sourceType} · ${playlist.urlString}", onClick = onSelect) {
        if (playlist.isActive) {
            Icon(Icons.Filled.CheckCircle, contentDescription = "Active", tint = MaterialTheme.colorScheme.primary)
        }
        Box {
            IconButton(onClick = { menu = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                DropdownMenuItem(text = editButtonLabel, leadingIcon = editIcon, onClick = { menu = false; onEdit() })
                DropdownMenuItem(text = deleteLabel, leadingIcon = deleteIcon, onClick = { menu = false; onDelete() })
            }
        }
    }
}
