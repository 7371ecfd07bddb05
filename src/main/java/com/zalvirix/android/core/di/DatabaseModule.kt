/*
 * Tells Hilt how to build the Room database and how to obtain each DAO from it. provideDatabase is
 * singleton-scoped, so every DAO provider here receives the same database. The DAO providers are
 * unscoped, so each injection asks that database for its DAO again.
 */
package com.zalvirix.android.core.di

import android.content.Context
import androidx.room.Room
import com.zalvirix.android.core.data.db.AerioDatabase
import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao
import com.zalvirix.android.core.data.db.dao.FavoriteChannelDao
import com.zalvirix.android.core.data.db.dao.LocalRecordingDao
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.dao.ReminderDao
import com.zalvirix.android.core.data.db.dao.WatchProgressDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides the one [AerioDatabase] of the process and its DAOs.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * Room names the database file after this value, so changing it opens a different file and
     * leaves any data in the old one unread.
     */
    const val DATABASE_NAME = "aerio.db"

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AerioDatabase =
        Room.databaseBuilder(context, AerioDatabase::class.java, DATABASE_NAME).build()

    /**
     * The result is unscoped, so a new call to db.playlistDao() is made each time this DAO is
     * injected.
     */
    @Provides
    fun providePlaylistDao(db: AerioDatabase): PlaylistDao = db.playlistDao()

    @Provides
    fun provideWatchProgressDao(db: AerioDatabase): WatchProgressDao = db.watchProgressDao()

    @Provides
    fun provideLocalRecordingDao(db: AerioDatabase): LocalRecordingDao = db.localRecordingDao()

    @Provides
    fun provideFavoriteChannelDao(db: AerioDatabase): FavoriteChannelDao = db.favoriteChannelDao()

    @Provides
    fun provideReminderDao(db: AerioDatabase): ReminderDao = db.reminderDao()

    @Provides
    fun provideEpgProgrammeDao(db: AerioDatabase): EpgProgrammeDao = db.epgProgrammeDao()

    @Provides
    fun provideChannelSnapshotDao(db: AerioDatabase): ChannelSnapshotDao = db.channelSnapshotDao()
}
