/*
 * Turns a per-entry content-type function into an index lookup over items for the series rail.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.WatchProgressEntity

class SeriesContinueWatchingRailContentTypeAt(
    private val contentType: (WatchProgressEntity) -> Any?,
    private val items: List<WatchProgressEntity>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
