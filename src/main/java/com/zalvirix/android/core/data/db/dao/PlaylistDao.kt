package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `playlists` table. Writes use upsert, never INSERT OR REPLACE: a replace
 * deletes the old row first, which would cascade to the playlist's watch progress, local
 * recordings and reminders.
 */
@Dao
interface PlaylistDao {
    @Query("SELECT * FROM playlists ORDER BY displayOrder ASC")
    fun observeAll(): Flow<List<PlaylistEntity>>

    @Query("SELECT * FROM playlists ORDER BY displayOrder ASC")
    suspend fun allOnce(): List<PlaylistEntity>

    @Query("SELECT * FROM playlists WHERE isActive = 1 LIMIT 1")
    fun observeActive(): Flow<PlaylistEntity?>

    @Query("SELECT * FROM playlists WHERE isActive = 1 LIMIT 1")
    suspend fun activeOnce(): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): PlaylistEntity?

    @Query("SELECT COALESCE(MAX(displayOrder), -1) FROM playlists")
    suspend fun maxDisplayOrder(): Int

    @Upsert
    suspend fun upsert(entity: PlaylistEntity)

    @Upsert
    suspend fun upsertAll(rows: List<PlaylistEntity>)

    /** Makes [id] the only active playlist. */
    @Query("UPDATE playlists SET isActive = CASE WHEN id = :id THEN 1 ELSE 0 END")
    suspend fun setActive(id: String)

    @Query("UPDATE playlists SET channelCount = :channelCount, lastRefreshedAt = :at WHERE id = :id")
    suspend fun markRefreshed(id: String, channelCount: Int, at: Long)

    @Query("UPDATE playlists SET lastEpgRefreshedAt = :at WHERE id = :id")
    suspend fun markEpgRefreshed(id: String, at: Long)

    @Query("UPDATE playlists SET apiKey = :apiKey WHERE id = :id")
    suspend fun updateApiKey(id: String, apiKey: String?)

    /** Also deletes the playlist's watch progress, local recordings and reminders (cascade). */
    @Query("DELETE FROM playlists WHERE id = :id")
    suspend fun delete(id: String)
}
