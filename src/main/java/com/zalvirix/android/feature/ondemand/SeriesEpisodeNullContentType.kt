package com.zalvirix.android.feature.ondemand

// Default per-item lambda of the episode list; always yields null.
object SeriesEpisodeNullContentType : (Any) -> Nothing? {
    /**
     * Ignores its argument, so every episode yields the same null.
     */
    override fun invoke(value: Any): Nothing? = null
}
