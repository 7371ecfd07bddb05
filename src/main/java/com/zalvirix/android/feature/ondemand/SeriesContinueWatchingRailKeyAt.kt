/*
 * Maps an index in the series rail to the key of the entry at that position.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.data.db.entity.WatchProgressEntity

class SeriesContinueWatchingRailKeyAt(
    private val key: (WatchProgressEntity) -> Any,
    private val items: List<WatchProgressEntity>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
