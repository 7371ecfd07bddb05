package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

/**
 * One resume point as stored in a sync snapshot: the `watch_progress` row.
 */
@Serializable
data class WatchProgressSnapshotEntry(
    val videoId: String,
    val title: String,
    val posterUrl: String? = null,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long,
    val playlistId: String? = null,
    val vodType: String,
    val seriesId: String? = null,
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val streamUrl: String? = null,
    val isFinished: Boolean = false,
    val upNextQueue: String? = null,
)
