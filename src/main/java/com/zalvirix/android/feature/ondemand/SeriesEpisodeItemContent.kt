package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvirix.android.core.network.DispatcharrVODEpisode

// One episode row in the series detail list; clicking it plays the episode.
@Composable
fun LazyItemScope.SeriesEpisodeItemContent(
    items: List<DispatcharrVODEpisode>,
    playEpisode: (DispatcharrVODEpisode) -> Unit,
    index: Int
) {
    // index must be a valid position in items, or this throws.
    val episode = items[index]
    // Reuse the click callback across recompositions while playEpisode and episode are unchanged.
    val onPlay = remember(playEpisode, episode) { EpisodeClickCallback(playEpisode, episode) }
    // Passes the remembered callback, so the row gets one instance across recompositions with
    // unchanged inputs.
    EpisodeRow(
        episode,
        onPlay,
        Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
    )
}
