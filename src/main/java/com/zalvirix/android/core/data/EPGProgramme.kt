package com.zalvirix.android.core.data

/**
 * One guide entry. [channelId] is the guide channel id, the same value space as
 * [M3UChannel.tvgID]. [category] holds the programme's categories joined with ",".
 */
data class EPGProgramme(
    val channelId: String,
    val title: String,
    val startMillis: Long,
    val endMillis: Long,
    val description: String = "",
    val category: String = "",
    val dispatcharrProgramId: Int? = null,
)
