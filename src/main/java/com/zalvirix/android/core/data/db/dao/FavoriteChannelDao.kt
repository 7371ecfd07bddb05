/*
 * Declares the favourite-channel queries, keyed by channelId. Inserting a channel already present
 * replaces its row, and observers get rows in displayOrder.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvirix.android.core.data.db.entity.FavoriteChannelEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `favorite_channel` table.
 */
@Dao
interface FavoriteChannelDao {
    @Query("SELECT * FROM favorite_channel ORDER BY displayOrder ASC")
    fun observeAll(): Flow<List<FavoriteChannelEntity>>

    /**
     * EXISTS yields 0 or 1, read here as false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channel WHERE channelId = :channelId)")
    suspend fun isFavorite(channelId: String): Boolean

    @Query("SELECT MAX(displayOrder) FROM favorite_channel")
    suspend fun maxDisplayOrder(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: FavoriteChannelEntity)

    /**
     * Deleting a channel that is not a favourite changes nothing.
     */
    @Query("DELETE FROM favorite_channel WHERE channelId = :channelId")
    suspend fun delete(channelId: String)
}
