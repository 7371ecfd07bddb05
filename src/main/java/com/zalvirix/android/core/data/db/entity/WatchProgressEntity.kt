package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Resume point of one movie or episode. [vodType] is "movie" or "episode"; episodes carry
 * [seriesId], [seasonNumber] and [episodeNumber]. Deleted with its playlist.
 */
@Entity(
    tableName = "watch_progress",
    foreignKeys = [
        ForeignKey(
            entity = PlaylistEntity::class,
            parentColumns = ["id"],
            childColumns = ["playlistId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("playlistId")],
)
data class WatchProgressEntity(
    @PrimaryKey val videoId: String,
    val title: String,
    val posterUrl: String? = null,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long = System.currentTimeMillis(),
    val playlistId: String? = null,
    val vodType: String,
    val seriesId: String? = null,
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val streamUrl: String? = null,
    val isFinished: Boolean = false,
    val upNextQueue: String? = null,
)
