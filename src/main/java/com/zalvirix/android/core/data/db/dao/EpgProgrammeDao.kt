package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.zalvirix.android.core.data.db.entity.EpgProgrammeEntity

/**
 * Room DAO for the `epg_programme` table, the cached guide of each playlist.
 */
@Dao
interface EpgProgrammeDao {
    @Insert
    suspend fun insertAll(rows: List<EpgProgrammeEntity>)

    /** Swaps a playlist's cached guide for [rows] in one transaction. */
    @Transaction
    suspend fun replaceForPlaylist(playlistId: String, rows: List<EpgProgrammeEntity>) {
        deleteForPlaylist(playlistId)
        insertAll(rows)
    }

    @Query("SELECT * FROM epg_programme WHERE playlistId = :playlistId ORDER BY startMillis ASC")
    suspend fun forPlaylist(playlistId: String): List<EpgProgrammeEntity>

    @Query("DELETE FROM epg_programme WHERE playlistId = :playlistId")
    suspend fun deleteForPlaylist(playlistId: String)
}
