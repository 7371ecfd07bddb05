package com.zalvirix.android.feature.livetv

import com.zalvirix.android.feature.playlist.PlaylistViewModel

/**
 * `onClick` callback for a group chip: selects [group] in the playlist view model.
 */
internal class GroupSelectedCallback(
    private val viewModel: PlaylistViewModel,
    private val group: String,
) : () -> Unit {
    /**
     * Uses the group captured at construction, so a remembered instance keeps its group.
     */
    override fun invoke() {
        viewModel.onGroupSelected(group)
    }
}
