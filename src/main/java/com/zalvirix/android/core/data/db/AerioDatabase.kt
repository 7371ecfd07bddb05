/*
 * Declares the app's Room database over seven entity tables at schema version 14, with one
 * abstract accessor per DAO. Room supplies the working instance, and callers reach each table only
 * through these accessors.
 */
package com.zalvirix.android.core.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao
import com.zalvirix.android.core.data.db.dao.FavoriteChannelDao
import com.zalvirix.android.core.data.db.dao.LocalRecordingDao
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.dao.ReminderDao
import com.zalvirix.android.core.data.db.dao.WatchProgressDao
import com.zalvirix.android.core.data.db.entity.ChannelSnapshotEntity
import com.zalvirix.android.core.data.db.entity.EpgProgrammeEntity
import com.zalvirix.android.core.data.db.entity.FavoriteChannelEntity
import com.zalvirix.android.core.data.db.entity.LocalRecordingEntity
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import com.zalvirix.android.core.data.db.entity.ReminderEntity
import com.zalvirix.android.core.data.db.entity.WatchProgressEntity

/**
 * The app's Room database; [AerioDatabase_Impl] holds the schema.
 */
@Database(
    entities = [
        PlaylistEntity::class,
        WatchProgressEntity::class,
        LocalRecordingEntity::class,
        FavoriteChannelEntity::class,
        ReminderEntity::class,
        EpgProgrammeEntity::class,
        ChannelSnapshotEntity::class,
    ],
    version = 14,
)
/**
 * Room compares this schema with the one stored on the device when it opens the database, so
 * changing an entity's columns without raising the version above 14 makes opening fail.
 */
abstract class AerioDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao
    abstract fun watchProgressDao(): WatchProgressDao
    abstract fun localRecordingDao(): LocalRecordingDao
    abstract fun favoriteChannelDao(): FavoriteChannelDao
    abstract fun reminderDao(): ReminderDao
    /**
     * The guide and snapshot DAOs both key their rows by playlistId and replace a playlist's rows
     * as a whole.
     */
    abstract fun epgProgrammeDao(): EpgProgrammeDao
    abstract fun channelSnapshotDao(): ChannelSnapshotDao
}
