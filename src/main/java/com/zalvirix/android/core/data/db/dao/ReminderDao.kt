/*
 * Declares Room's queries for programme reminders, keyed by reminderKey; the Flow queries emit
 * again whenever the reminder table changes.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvirix.android.core.data.db.entity.ReminderEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `reminder` table.
 */
@Dao
interface ReminderDao {
    /**
     * This is INSERT OR REPLACE: an existing row with the same reminderKey is deleted, and then
     * the new row is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ReminderEntity)

    @Query("SELECT * FROM reminder WHERE reminderKey = :reminderKey LIMIT 1")
    suspend fun getOnce(reminderKey: String): ReminderEntity?

    @Query("SELECT * FROM reminder ORDER BY startMillis ASC")
    fun observeAll(): Flow<List<ReminderEntity>>

    /**
     * EXISTS yields 0 or 1, which maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM reminder WHERE reminderKey = :reminderKey)")
    fun observeIsSet(reminderKey: String): Flow<Boolean>

    @Query("SELECT * FROM reminder ORDER BY startMillis ASC")
    suspend fun allOnce(): List<ReminderEntity>

    @Query("DELETE FROM reminder WHERE reminderKey = :reminderKey")
    suspend fun delete(reminderKey: String)

    /**
     * Removes every reminder for every playlist.
     */
    @Query("DELETE FROM reminder")
    suspend fun clear()
}
