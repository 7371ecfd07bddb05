package com.zalvirix.android.feature.dvr

/** Item key function for DvrTab. */
internal class DvrTabItemKey(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? =
        key(items[index])
}
