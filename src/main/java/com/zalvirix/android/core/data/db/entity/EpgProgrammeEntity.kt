/*
 * Converts between a guide programme and its cached row, adding the owning playlist and fetch time
 * on the way in, and dropping them with the row id on the way out.
 */
package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zalvirix.android.core.data.EPGProgramme

/**
 * Cached guide entry of a playlist. No foreign key: the repository clears a playlist's rows.
 */
@Entity(
    tableName = "epg_programme",
    indices = [Index("playlistId"), Index("playlistId", "channelId"), Index("endMillis")],
)
/**
 * Indexed on playlistId, on playlistId with channelId, and on endMillis, so queries filtering on
 * those columns need not scan the table.
 */
data class EpgProgrammeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val playlistId: String,
    val channelId: String,
    val title: String,
    val description: String,
    val startMillis: Long,
    val endMillis: Long,
    val category: String,
    val dispatcharrProgramId: Int? = null,
    val fetchedAt: Long,
)

/**
 * Arguments are passed by position, so they must follow EPGProgramme's parameter order, not this
 * entity's field order.
 */
fun EpgProgrammeEntity.toProgramme(): EPGProgramme =
    EPGProgramme(channelId, title, startMillis, endMillis, description, category, dispatcharrProgramId)

/**
 * id stays 0 so Room assigns one. saveEpgToCache passes a single timestamp, so every row written
 * in one call shares the same fetchedAt.
 */
fun EPGProgramme.toEntity(playlistId: String, fetchedAt: Long): EpgProgrammeEntity =
    EpgProgrammeEntity(
        playlistId = playlistId,
        channelId = channelId,
        title = title,
        description = description,
        startMillis = startMillis,
        endMillis = endMillis,
        category = category,
        dispatcharrProgramId = dispatcharrProgramId,
        fetchedAt = fetchedAt,
    )
