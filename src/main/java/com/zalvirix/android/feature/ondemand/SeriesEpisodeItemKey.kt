package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODEpisode

// Episode list key lambda: maps a list position to the key of the episode at
// that position.
class SeriesEpisodeItemKey(
    private val key: (DispatcharrVODEpisode) -> Any?,
    private val items: List<DispatcharrVODEpisode>
) : (Int) -> Any? {
    /**
     * Index i must lie within items; out-of-range positions throw here.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
