/*
 * Maps a grid index to the key of the movie at that position.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODMovie

class MoviesSubScreenKeyAt(
    private val key: (DispatcharrVODMovie) -> Any,
    private val items: List<DispatcharrVODMovie>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
