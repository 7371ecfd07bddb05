/*
 * Converts between a channel and its cached row. toSnapshot stamps a channel with its playlist,
 * list position and fetch time; toChannel turns a row back into a channel with only the channel
 * fields.
 */
package com.zalvirix.android.core.data.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.zalvirix.android.core.data.M3UChannel

/**
 * Cached channel of a playlist's lineup at [position]. No foreign key: the repository clears a
 * playlist's rows.
 */
@Entity(tableName = "channel_snapshot", indices = [Index("playlistId")])
data class ChannelSnapshotEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val playlistId: String,
    val channelId: String,
    val position: Int,
    val name: String,
    val url: String,
    val groupTitle: String,
    val tvgID: String,
    val tvgName: String,
    val tvgLogo: String,
    val channelNumber: String?,
    val dispatcharrChannelId: Int?,
    val fetchedAt: Long,
)

/**
 * The row's own id, playlistId, position and fetchedAt are dropped; channelId becomes the
 * channel's id.
 */
fun ChannelSnapshotEntity.toChannel(): M3UChannel =
    M3UChannel(channelId, name, url, groupTitle, tvgID, tvgName, tvgLogo, channelNumber, dispatcharrChannelId)

/**
 * id stays 0, so Room assigns a new key on insert. The repository passes each channel's index in
 * the fetched list as position, 0 for the first.
 */
fun M3UChannel.toSnapshot(playlistId: String, position: Int, fetchedAt: Long): ChannelSnapshotEntity =
    ChannelSnapshotEntity(
        playlistId = playlistId,
        channelId = id,
        position = position,
        name = name,
        url = url,
        groupTitle = groupTitle,
        tvgID = tvgID,
        tvgName = tvgName,
        tvgLogo = tvgLogo,
        channelNumber = channelNumber,
        dispatcharrChannelId = dispatcharrChannelId,
        fetchedAt = fetchedAt,
    )
