package com.zalvirix.android.core.data

/**
 * A programme picked on a channel, shown by the info sheet and scheduled by the record sheet.
 */
data class ProgramInfoTarget(
    val channelName: String,
    val dispatcharrChannelId: Int?,
    val title: String,
    val description: String,
    val startMillis: Long,
    val endMillis: Long,
    val category: String = "",
    val dispatcharrProgramId: Int? = null,
)

/** Pairs this programme with the channel it airs on. */
fun EPGProgramme.toInfoTarget(channelName: String, dispatcharrChannelId: Int?): ProgramInfoTarget =
    ProgramInfoTarget(
        channelName = channelName,
        dispatcharrChannelId = dispatcharrChannelId,
        title = title,
        description = description,
        startMillis = startMillis,
        endMillis = endMillis,
        category = category,
        dispatcharrProgramId = dispatcharrProgramId,
    )
