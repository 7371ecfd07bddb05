/*
 * Stores local recordings by numeric id. An insert hands back the id that later status updates,
 * lookups and deletes use, and observers get the list newest first.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.zalvirix.android.core.data.db.entity.LocalRecordingEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `local_recording` table.
 */
@Dao
interface LocalRecordingDao {
    @Query("SELECT * FROM local_recording ORDER BY startedAt DESC")
    fun observeAll(): Flow<List<LocalRecordingEntity>>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM local_recording WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): LocalRecordingEntity?

    /** Returns the new row id. */
    @Insert
    suspend fun insert(entity: LocalRecordingEntity): Long

    /**
     * An id that matches no row updates nothing and raises no error.
     */
    @Query("UPDATE local_recording SET status = :status, endedAt = :endedAt, byteSize = :byteSize WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String, endedAt: Long, byteSize: Long)

    @Query("DELETE FROM local_recording WHERE id = :id")
    suspend fun delete(id: Long)
}
