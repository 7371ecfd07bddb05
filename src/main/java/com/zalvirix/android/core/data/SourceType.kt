package com.zalvirix.android.core.data

/**
 * Kind of playlist source. Stored by name in `playlists.sourceType`.
 */
enum class SourceType {
    M3U,
    Xtream,
    Dispatcharr,
}
