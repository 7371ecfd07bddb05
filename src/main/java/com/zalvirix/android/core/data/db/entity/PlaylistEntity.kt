package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvirix.android.core.data.SourceType

/**
 * A saved playlist source. [urlString] is the M3U URL or the server base URL; [lanUrlString]
 * is the address used on a home network. Only one row has [isActive] set.
 */
@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey val id: String,
    val name: String,
    val urlString: String,
    val lanUrlString: String? = null,
    val epgUrl: String? = null,
    val sourceType: SourceType,
    val apiKey: String? = null,
    val username: String? = null,
    val password: String? = null,
    val channelCount: Int = 0,
    val lastRefreshedAt: Long? = null,
    val lastEpgRefreshedAt: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val isActive: Boolean = false,
    val displayOrder: Int = 0,
    val dispatcharrProfileId: Int? = null,
)
