/*
 * Maps an index to a key built from that index and its item.
 */
package com.zalvirix.android.feature.livetv

internal class IndexedItemKeyLookup(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
