package com.zalvirix.android.feature.ondemand

// Default per-item lambda of the season picker's lazy list; always yields null.
object SeasonPickerNullContentType : (Any) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(value: Any): Nothing? = null
}
