/*
 * Serializable record pairing a sync envelope with playlist entries; active decodes to null when
 * absent.
 */
package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class PlaylistsSnapshot(val envelope: SyncEnvelope, val active: String? = null, val playlists: List<PlaylistSnapshotEntry>)
