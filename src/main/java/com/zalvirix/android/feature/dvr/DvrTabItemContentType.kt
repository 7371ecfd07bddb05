/*
 * Turns an item-based contentType function into a lookup by index over items.
 */
package com.zalvirix.android.feature.dvr

/** Item contentType function for DvrTab. */
internal class DvrTabItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws.
     */
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
