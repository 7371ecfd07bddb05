/*
 * Builds the Live TV tab's shared pieces: the filtered and sorted channel list, a 30-second clock,
 * the toolbar and the groups dialog. The hidden-group set is passed into all of them.
 * liveTvChannels drops hidden channels, the toolbar leaves hidden groups out of its chips, and the
 * dialog edits that set and writes it back through SettingsViewModel. Group selection and sort
 * mode live in the PlaylistViewModel state: the toolbar changes them and liveTvChannels reads
 * them.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.CalendarViewDay
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalvirix.android.core.data.M3UChannel
import com.zalvirix.android.feature.playlist.PlaylistViewModel
import com.zalvirix.android.feature.playlist.SortMode
import com.zalvirix.android.feature.settings.SettingsViewModel
import kotlinx.coroutines.delay

/** The chip that shows every visible group's channels. */
internal const val ALL_GROUPS = "All"

/**
 * Channels of the Live TV tab: hidden groups are left out, and a selected group (other than
 * [ALL_GROUPS] or a hidden one) narrows the list to its channels. They follow the state's
 * [SortMode]; Favorites First puts [favoriteIds] first, in their stored order.
 */
internal fun liveTvChannels(state: PlaylistViewModel.UiState, hiddenGroups: Set<String>, favoriteIds: Set<String>): List<M3UChannel> {
    // A selection of "All", or of a group that is now hidden, counts as none. Hiding the selected
    // group therefore falls back to every visible group instead of an empty list.
    val selected = state.selectedGroup?.takeIf { it != ALL_GROUPS && it !in hiddenGroups }
    val shown = state.channels.filter { it.groupTitle !in hiddenGroups && (selected == null || it.groupTitle == selected) }
    // Channel numbers are parsed as decimals, so "5.1" sorts between 5 and 6. A missing or
    // non-numeric number maps to Double.MAX_VALUE and sinks to the end. sortedBy is stable, so
    // ties keep playlist order.
    val byNumber = shown.sortedBy { it.channelNumber?.toDoubleOrNull() ?: Double.MAX_VALUE }
    return when (state.sortMode) {
        SortMode.ByNumber -> byNumber
        // By name ignores case and sorts the unsorted shown list, so channel numbers play no part.
        SortMode.ByName -> shown.sortedBy { it.name.lowercase() }
        // Each favorite id is looked up in the number-sorted list, and mapNotNull drops ids that
        // are not among the shown channels. Example: favorites {c7, c2} with c1..c9 shown in
        // number order give c7, c2, then c1, c3..c6, c8, c9.
        SortMode.FavoritesFirst -> favoriteIds.mapNotNull { id -> byNumber.firstOrNull { it.id == id } } + byNumber.filter { it.id !in favoriteIds }
    }
}

/** The time the guide and the channel list show as now, moved on every 30 s. */
@Composable
internal fun rememberLiveTvClock(): MutableState<Long> {
    // remember keeps one state across recompositions. It starts at the time of first composition,
    // so the first tick lands 30 s later and not on a wall-clock boundary.
    val nowMillis = remember { mutableStateOf(System.currentTimeMillis()) }
    // Keyed on Unit, the loop starts once when this enters composition and is cancelled when it
    // leaves, which is what ends the endless while.
    LaunchedEffect(Unit) {
        while (true) {
            delay(30_000)
            nowMillis.value = System.currentTimeMillis()
        }
    }
    return nowMillis
}

/**
 * Top bar shared by the guide and the channel list: the group chips, then the view-mode toggle, the sort menu,
 * the groups dialog and (guide only) the Multiview launch.
 */
@Composable
internal fun LiveTvToolbar(
    viewModel: PlaylistViewModel,
    state: State<PlaylistViewModel.UiState>,
    hiddenGroups: Set<String>,
    isTv: Boolean,
    viewMode: LiveTVViewMode,
    canToggleViewMode: Boolean,
    onViewModeToggle: () -> Unit,
    onManageGroups: () -> Unit,
    onLaunchMultiview: (() -> Unit)? = null,
) {
    // "All" always heads the chip list. The list is rebuilt only when the playlist's groups or the
    // hidden set change.
    val groups = remember(state.value.groups, hiddenGroups) {
        listOf(ALL_GROUPS) + state.value.groups.filter { it !in hiddenGroups }
    }
    val chip = remember(groups, viewModel, state, isTv) { GroupChipItem(groups, viewModel, state, isTv) }
    // No selection (a new or switched playlist) is shown as the "All" chip.
    LaunchedEffect(state.value.selectedGroup) {
        // Keyed on the selection, so this runs again every time the selection becomes null, not
        // only on first show.
        if (state.value.selectedGroup == null) viewModel.onGroupSelected(ALL_GROUPS)
    }
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the chips whatever width the icon buttons leave, and the chips scroll
        // within that width.
        LazyRow(
            Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(
                groups.size,
                key = ItemKeyLookup({ it }, groups),
                contentType = ItemContentTypeLookup(NullContentTypeSecond, groups),
            ) { index -> with(chip) { Item(index) } }
        }
        if (canToggleViewMode) {
            IconButton(onClick = onViewModeToggle) {
                // The icon names the mode a tap switches to, not the current one.
                if (viewMode == LiveTVViewMode.Guide) {
                    Icon(Icons.AutoMirrored.Filled.ViewList, contentDescription = "Show channel list")
                } else {
                    Icon(Icons.Filled.CalendarViewDay, contentDescription = "Show guide")
                }
            }
        }
        Box {
            var sorting by remember { mutableStateOf(false) }
            IconButton(onClick = { sorting = true }) { Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = "Sort") }
            DropdownMenu(expanded = sorting, onDismissRequest = { sorting = false }) {
                // Every SortMode entry gets an item. Picking one sends it to the view model and
                // closes the menu.
                SortMode.entries.forEach { mode ->
                    DropdownMenuItem(text = { Text(mode.label) }, onClick = { viewModel.onSortModeChange(mode); sorting = false })
                }
            }
        }
        IconButton(onClick = onManageGroups) { Icon(Icons.Filled.Tune, contentDescription = "Manage groups") }
        if (onLaunchMultiview != null) {
            IconButton(onClick = onLaunchMultiview) { Icon(Icons.Filled.GridView, contentDescription = "Multiview") }
        }
    }
}

/**
 * The groups dialog: a checkbox list saved on "Save" on touch devices, a D-pad On/Off list
 * saved on each click on TV. Both store the hidden set through [SettingsViewModel.setHiddenGroups].
 */
@Composable
internal fun GroupsDialog(
    groups: List<String>,
    hiddenGroups: Set<String>,
    isTv: Boolean,
    settingsVm: SettingsViewModel,
    onDismiss: () -> Unit,
) {
    // On TV every toggle is written at once. A group made visible is removed from the hidden set
    // and a hidden one is added. Each toggle starts from the hiddenGroups passed in, so the caller
    // must pass the updated set back for the next toggle to build on it.
    if (isTv) {
        TvGroupPickerDialog(groups, hiddenGroups, onDismiss) { group, visible ->
            settingsVm.setHiddenGroups(if (visible) hiddenGroups - group else hiddenGroups + group)
        }
        // Returning here keeps the touch dialog's working state from being created on TV.
        return
    }
    // The working copy is taken once, with no key. Edits survive recomposition, and a later change
    // to hiddenGroups does not reset them. Cancel or dismissal simply drops the copy.
    val working = remember { mutableStateOf(hiddenGroups) }
    val content = remember(groups, working) { ManageGroupsItemContent(groups, working) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Manage Groups") },
        text = {
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                // The list is capped at 420 dp, so a long group list scrolls inside the dialog
                // while the buttons stay visible.
                items(
                    groups.size,
                    key = ItemKeyLookup({ it }, groups),
                    contentType = ItemContentTypeLookup(NullContentType, groups),
                ) { index -> content(this, index) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                settingsVm.setHiddenGroups(working.value)
                onDismiss()
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * The TV group list has one D-pad item per group. Each item gets its index and the one shared
 * FocusRequester, and reports changes straight to onToggle.
 */
@Composable
private fun TvGroupPickerDialog(
    groups: List<String>,
    hiddenGroups: Set<String>,
    onDismiss: () -> Unit,
    onToggle: (String, Boolean) -> Unit,
) {
    val firstFocus = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.extraLarge, color = MaterialTheme.colorScheme.surface) {
            Column(Modifier.widthIn(max = 560.dp).padding(vertical = 20.dp)) {
                Text(
                    "Channel Groups",
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.headlineSmall,
                )
                LazyColumn(Modifier.heightIn(max = 480.dp), contentPadding = PaddingValues(horizontal = 12.dp)) {
                    items(
                        groups.size,
                        key = IndexedItemKeyLookup({ _, group -> group }, groups),
                        contentType = IndexedItemNullContentType(groups),
                    ) { index ->
                        TvGroupPickerItem(index, groups[index], hiddenGroups, firstFocus, onToggle)
                    }
                }
                // Keyed on the remembered requester, this effect runs once while the dialog is
                // showing rather than on every recomposition.
                LaunchedEffect(firstFocus, block = RequestFirstFocus(firstFocus))
            }
        }
    }
}
