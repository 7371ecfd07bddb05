package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite channel, keyed by [com.zalvirix.android.core.data.M3UChannel.id]. Not tied to a
 * playlist.
 */
@Entity(tableName = "favorite_channel")
data class FavoriteChannelEntity(
    @PrimaryKey val channelId: String,
    val channelName: String,
    val displayOrder: Int,
    val addedAt: Long = System.currentTimeMillis(),
)
