package com.zalvirix.android.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * VOD-specific logo block. Uses SerialName mapping for `cache_url`.
 */
@Serializable
data class DispatcharrVODLogo(
    val url: String? = null,
    @SerialName("cache_url") val cacheUrl: String? = null
)
