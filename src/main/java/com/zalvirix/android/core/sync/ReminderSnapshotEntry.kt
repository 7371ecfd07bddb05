package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

/**
 * A single programme reminder as stored in a sync snapshot.
 */
@Serializable
data class ReminderSnapshotEntry(
    val reminderKey: String,
    val channelName: String,
    val programTitle: String,
    val startMillis: Long,
    val endMillis: Long,
)
