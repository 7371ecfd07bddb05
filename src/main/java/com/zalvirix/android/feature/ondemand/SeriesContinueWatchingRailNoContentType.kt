package com.zalvirix.android.feature.ondemand

// Default content type for the rail's lazy items: none.
object SeriesContinueWatchingRailNoKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(o: Any?): Nothing? = null
}
