package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

/**
 * A playlist as stored in a sync snapshot: the `playlists` row without its device-local
 * refresh state. Which playlist is active travels in [PlaylistsSnapshot.active].
 */
@Serializable
data class PlaylistSnapshotEntry(
    val id: String,
    val name: String,
    val urlString: String,
    val lanUrlString: String? = null,
    val epgUrl: String? = null,
    val sourceType: String,
    val apiKey: String? = null,
    val username: String? = null,
    val password: String? = null,
    val createdAt: Long,
    val displayOrder: Int = 0,
    val dispatcharrProfileId: Int? = null,
)
