package com.zalvirix.android.core.data

/**
 * One live channel of the active playlist, as parsed from an M3U file or built from a
 * Xtream Codes / Dispatcharr lineup. Mirrors the `channel_snapshot` columns, so a cached
 * lineup turns back into the same list.
 */
data class M3UChannel(
    val id: String,
    val name: String,
    val url: String,
    val groupTitle: String = "",
    val tvgID: String = "",
    val tvgName: String = "",
    val tvgLogo: String = "",
    val channelNumber: String? = null,
    val dispatcharrChannelId: Int? = null,
)
