package com.zalvirix.android.core.network

import kotlinx.serialization.Serializable

/**
 * Only channels has a default; id and name must be present.
 */
@Serializable
data class DispatcharrProfile(
    val id: Int,
    val name: String,
    /** Channel ids in the profile; empty when absent from the payload. */
    val channels: List<Int> = emptyList(),
)
