/*
 * Maps a list index to the key derived from its item.
 */
package com.zalvirix.android.feature.livetv

internal class ItemKeyLookup(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any  {
    override fun invoke(index: Int) = key(items[index])
}
