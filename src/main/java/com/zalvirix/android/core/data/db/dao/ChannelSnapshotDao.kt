package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zalvirix.android.core.data.db.entity.ChannelSnapshotEntity

/**
 * Room DAO for the `channel_snapshot` table, the cached lineup of each playlist.
 */
@Dao
interface ChannelSnapshotDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(rows: List<ChannelSnapshotEntity>)

    /** Swaps a playlist's cached lineup for [rows] in one transaction. */
    @Transaction
    suspend fun replaceForPlaylist(playlistId: String, rows: List<ChannelSnapshotEntity>) {
        deleteForPlaylist(playlistId)
        insertAll(rows)
    }

    @Query("SELECT * FROM channel_snapshot WHERE playlistId = :playlistId ORDER BY position ASC")
    suspend fun forPlaylist(playlistId: String): List<ChannelSnapshotEntity>

    @Query("SELECT MAX(fetchedAt) FROM channel_snapshot WHERE playlistId = :playlistId")
    suspend fun newestFetchedAt(playlistId: String): Long?

    @Query("DELETE FROM channel_snapshot WHERE playlistId = :playlistId")
    suspend fun deleteForPlaylist(playlistId: String)
}
