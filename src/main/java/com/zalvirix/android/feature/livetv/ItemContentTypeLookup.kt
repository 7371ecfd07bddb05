/*
 * Maps a list index to the content type its string item reports.
 */
package com.zalvirix.android.feature.livetv

internal class ItemContentTypeLookup(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) :(Int) -> Any?  {
    override fun invoke(index: Int) = contentType(items[index])
}
