/*
 * Declares the reminder table, keyed by reminderKey and linked to playlists through a cascading
 * foreign key on playlistId.
 */
package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A programme reminder; [alarmRequestCode] identifies its alarm. Deleted with its playlist.
 */
@Entity(
    tableName = "reminder",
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
 * A null playlistId is allowed, and such a row outlives any playlist delete. Because
 * ReminderDao.upsert replaces by reminderKey, a second reminder with the same key overwrites the
 * first.
 */
data class ReminderEntity(
    @PrimaryKey val reminderKey: String,
    val channelName: String,
    val programTitle: String,
    val startMillis: Long,
    val endMillis: Long,
    val alarmRequestCode: Int,
    val playlistId: String? = null,
)
