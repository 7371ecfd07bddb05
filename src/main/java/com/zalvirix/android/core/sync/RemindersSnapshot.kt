package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

/**
 * Envelope-wrapped reminder set.
 */
@Serializable
data class RemindersSnapshot(
    val envelope: SyncEnvelope,
    val entries: List<ReminderSnapshotEntry>,
)
