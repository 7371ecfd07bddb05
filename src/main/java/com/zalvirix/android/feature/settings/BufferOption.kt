package com.zalvirix.android.feature.settings

/**
 * Data equality compares all four fields, cachingMs included, not only id.
 */
data class BufferOption(
    val id: String,
    val label: String,
    val detail: String,
    /** Caching value in milliseconds. */
    val cachingMs: Int,
    )
