/*
 * Turns a per-movie content-type function into an index lookup over items for the grid.
 */
package com.zalvirix.android.feature.ondemand

import com.zalvirix.android.core.network.DispatcharrVODMovie

class MoviesSubScreenContentTypeAt(
    private val contentType: (DispatcharrVODMovie) -> Any?,
    private val items: List<DispatcharrVODMovie>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
