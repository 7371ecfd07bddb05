package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODEpisode

// Click handler for one episode row: plays the captured episode.
internal class EpisodeClickCallback(
    private val playEpisode: (DispatcharrVODEpisode) -> Unit,
    private val episode: DispatcharrVODEpisode
) : () -> Unit {
    /**
     * Plays the episode captured at construction, independent of later list changes.
     */
    override fun invoke() = playEpisode(episode)
}
