package com.zalvirix.android.feature.ondemand

// Default content type for the grid's lazy items: none.
object SeriesSubScreenNoContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(value: Any?): Nothing? = null
}
