package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

// Header of a sync snapshot: format version, modification time and originating device.
// Property names are used directly as the serialized keys.
@Serializable
data class SyncEnvelope(
    val version: Int = 1,
    val lastModified: Long,
    val device: String,
)
