/*
 * Declares Room's queries for resume points, keyed by videoId; reads either observe the table as a
 * Flow or run once as suspend calls.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.zalvirix.android.core.data.db.entity.WatchProgressEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `watch_progress` table.
 */
@Dao
interface WatchProgressDao {
    /** Unfinished entries of one [vodType] ("movie" or "episode"), most recent first. */
    @Query("SELECT * FROM watch_progress WHERE vodType = :vodType AND isFinished = 0 ORDER BY updatedAt DESC")
    fun observeInProgress(vodType: String): Flow<List<WatchProgressEntity>>

    /**
     * Gives null when the video has no saved progress.
     */
    @Query("SELECT * FROM watch_progress WHERE videoId = :videoId LIMIT 1")
    suspend fun getOnce(videoId: String): WatchProgressEntity?

    @Query("SELECT * FROM watch_progress ORDER BY updatedAt DESC")
    suspend fun allOnce(): List<WatchProgressEntity>

    /**
     * An existing videoId is updated in place rather than deleted and inserted again.
     */
    @Upsert
    suspend fun upsert(entity: WatchProgressEntity)

    /**
     * One call writes the whole batch.
     */
    @Upsert
    suspend fun upsertAll(rows: List<WatchProgressEntity>)

    /**
     * A videoId with no row deletes nothing.
     */
    @Query("DELETE FROM watch_progress WHERE videoId = :videoId")
    suspend fun delete(videoId: String)
}
