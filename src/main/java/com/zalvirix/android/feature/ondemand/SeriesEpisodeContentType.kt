package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODEpisode

// Episode list content-type lambda: maps a list position to the content type
// of the episode at that position.
class SeriesEpisodeContentType(
    private val contentType: (DispatcharrVODEpisode) -> Any?,
    private val items: List<DispatcharrVODEpisode>
) : (Int) -> Any? {
    /**
     * Index i must lie within items, or this throws before contentType runs.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
