/*
 * Returns null content type for any valid index; out-of-range indexes throw.
 */
package com.zalvirix.android.feature.livetv

internal class IndexedItemNullContentType(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
