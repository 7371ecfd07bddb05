/*
 * Draws the series rail entry at an index as a SeriesContinueWatchingCard, preferring the matching
 * series' poster and title over those stored on the progress entry.
 */
package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zalvirix.android.core.data.db.entity.WatchProgressEntity
import com.zalvirix.android.core.network.DispatcharrVODSeries

class SeriesContinueWatchingRailItem(
    private val items: List<WatchProgressEntity>,
    private val onItemClick: (WatchProgressEntity) -> Unit,
    private val seriesById: Map<Int, DispatcharrVODSeries>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val entry = items[i]
        // seriesId is parsed as an Int to look up seriesById; a null or non-numeric id gives null,
        // so the entry's own data is used.
        val sid = entry.seriesId?.toIntOrNull()
        val series = sid?.let { seriesById[it] }
        // Each field falls back on its own to the entry's stored value when series?.x is null.
        val poster = series?.posterUrl ?: entry.posterUrl
        val title = series?.displayName ?: entry.title
        SeriesContinueWatchingCard(
            entry = entry,
            posterUrl = poster,
            title = title,
            onClick = { onItemClick(entry) },
        )
    }
}
