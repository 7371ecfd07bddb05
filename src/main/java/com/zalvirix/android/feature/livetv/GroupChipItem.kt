package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.zalvirix.android.feature.playlist.PlaylistUiState
import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * `items(...)` content for the group chip row: one filter chip per group, highlighted
 * when it is the selected group.
 */
internal class GroupChipItem(
    private val items: List<String>,
    private val viewModel: PlaylistViewModel,
    private val state: State<PlaylistUiState>,
    private val isTv: Boolean,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Throws if index lies outside items.
        val group = items[index]
        // Reading state.value here recomposes the chip whenever the selected group changes.
        val isSelected = state.value.selectedGroup == group
        // Retain the onClick lambda by (viewModel, group) so
        // it doesn't reallocate on every recomposition — see `GroupSelectedCallback`.
        val onClick = remember(viewModel, group) { GroupSelectedCallback(viewModel, group) }
        // Selected chips get the primary container with onPrimary label; unselected chips keep the
        // default colors.
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { GroupChipLabel(group, isTv) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primary,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimary,
            ),
        )
    }
}
