package com.zalvirix.android.feature.ondemand

// Season picker key lambda: maps a list position to the key of the season at
// that position.
class SeasonPickerItemKey(
    private val key: (Int) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when i is outside the indices of items.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}
