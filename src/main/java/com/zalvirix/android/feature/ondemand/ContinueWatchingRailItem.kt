/*
 * Draws the rail entry at an index as a ContinueWatchingCard and routes taps to onItemClick with
 * that same entry.
 */
package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zalvirix.android.core.data.db.entity.WatchProgressEntity

class ContinueWatchingRailItem(
    private val items: List<WatchProgressEntity>,
    private val onItemClick: (WatchProgressEntity) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Only the index picks the entry; scope is unused, and i must lie within items.
        val entry = items[i]
        ContinueWatchingCard(
            entry = entry,
            onClick = { onItemClick(entry) },
        )
    }
}
