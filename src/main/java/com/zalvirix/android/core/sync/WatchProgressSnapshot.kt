/*
 * Serializable watch-progress snapshot: a sync header plus its list of entries.
 */
package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class WatchProgressSnapshot(
    val envelope: SyncEnvelope,
    val entries: List<WatchProgressSnapshotEntry>,
)
