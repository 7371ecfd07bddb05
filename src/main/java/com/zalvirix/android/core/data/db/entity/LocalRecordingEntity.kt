/*
 * Declares the table for on-device recordings, indexed on playlistId so the cascade from playlists
 * can find child rows without a full scan.
 */
package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A recording made on this device into [filePath]. Deleted with its playlist.
 */
@Entity(
    tableName = "local_recording",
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
/**
 * A null playlistId has no parent row, so the cascade never removes that recording. endedAt and
 * byteSize default to 0 until they are set.
 */
data class LocalRecordingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val channelName: String,
    val title: String,
    val filePath: String,
    val startedAt: Long,
    val endedAt: Long = 0,
    val byteSize: Long = 0,
    val status: String,
    val playlistId: String? = null,
)
