package com.zalvirix.android.feature.ondemand

// Season picker content-type lambda: maps a list position to the content type
// of the season at that position.
class SeasonPickerContentType(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    /**
     * Position i must lie within items; otherwise items[i] throws.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
