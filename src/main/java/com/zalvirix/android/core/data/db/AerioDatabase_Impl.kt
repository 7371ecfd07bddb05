package com.zalvirix.android.core.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao
import com.zalvirix.android.core.data.db.dao.ChannelSnapshotDao_Impl
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao
import com.zalvirix.android.core.data.db.dao.EpgProgrammeDao_Impl
import com.zalvirix.android.core.data.db.dao.FavoriteChannelDao
import com.zalvirix.android.core.data.db.dao.FavoriteChannelDao_Impl
import com.zalvirix.android.core.data.db.dao.LocalRecordingDao
import com.zalvirix.android.core.data.db.dao.LocalRecordingDao_Impl
import com.zalvirix.android.core.data.db.dao.PlaylistDao
import com.zalvirix.android.core.data.db.dao.PlaylistDao_Impl
import com.zalvirix.android.core.data.db.dao.ReminderDao
import com.zalvirix.android.core.data.db.dao.ReminderDao_Impl
import com.zalvirix.android.core.data.db.dao.WatchProgressDao
import com.zalvirix.android.core.data.db.dao.WatchProgressDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
internal class AerioDatabase_Impl : AerioDatabase() {
  private val _playlistDao: Lazy<PlaylistDao> = lazy {
    PlaylistDao_Impl(this)
  }

  private val _watchProgressDao: Lazy<WatchProgressDao> = lazy {
    WatchProgressDao_Impl(this)
  }

  private val _localRecordingDao: Lazy<LocalRecordingDao> = lazy {
    LocalRecordingDao_Impl(this)
  }

  private val _favoriteChannelDao: Lazy<FavoriteChannelDao> = lazy {
    FavoriteChannelDao_Impl(this)
  }

  private val _reminderDao: Lazy<ReminderDao> = lazy {
    ReminderDao_Impl(this)
  }

  private val _epgProgrammeDao: Lazy<EpgProgrammeDao> = lazy {
    EpgProgrammeDao_Impl(this)
  }

  private val _channelSnapshotDao: Lazy<ChannelSnapshotDao> = lazy {
    ChannelSnapshotDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(14, "351732bb463eb210b6be8aaf52d0b8e8", "a20ce0ae0ed0b5bd978aff2f82ffbc02") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `urlString` TEXT NOT NULL, `lanUrlString` TEXT, `epgUrl` TEXT, `sourceType` TEXT NOT NULL, `apiKey` TEXT, `username` TEXT, `password` TEXT, `channelCount` INTEGER NOT NULL, `lastRefreshedAt` INTEGER, `lastEpgRefreshedAt` INTEGER, `createdAt` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `displayOrder` INTEGER NOT NULL, `dispatcharrProfileId` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watch_progress` (`videoId` TEXT NOT NULL, `title` TEXT NOT NULL, `posterUrl` TEXT, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `playlistId` TEXT, `vodType` TEXT NOT NULL, `seriesId` TEXT, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `streamUrl` TEXT, `isFinished` INTEGER NOT NULL, `upNextQueue` TEXT, PRIMARY KEY(`videoId`), FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_watch_progress_playlistId` ON `watch_progress` (`playlistId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_recording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `filePath` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `endedAt` INTEGER NOT NULL, `byteSize` INTEGER NOT NULL, `status` TEXT NOT NULL, `playlistId` TEXT, FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_local_recording_playlistId` ON `local_recording` (`playlistId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite_channel` (`channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `displayOrder` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`channelId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`reminderKey` TEXT NOT NULL, `channelName` TEXT NOT NULL, `programTitle` TEXT NOT NULL, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER NOT NULL, `alarmRequestCode` INTEGER NOT NULL, `playlistId` TEXT, PRIMARY KEY(`reminderKey`), FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_reminder_playlistId` ON `reminder` (`playlistId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `epg_programme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `startMillis` INTEGER NOT NULL, `endMillis` INTEGER NOT NULL, `category` TEXT NOT NULL, `dispatcharrProgramId` INTEGER, `fetchedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programme_playlistId` ON `epg_programme` (`playlistId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programme_playlistId_channelId` ON `epg_programme` (`playlistId`, `channelId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programme_endMillis` ON `epg_programme` (`endMillis`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channel_snapshot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `channelId` TEXT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `groupTitle` TEXT NOT NULL, `tvgID` TEXT NOT NULL, `tvgName` TEXT NOT NULL, `tvgLogo` TEXT NOT NULL, `channelNumber` TEXT, `dispatcharrChannelId` INTEGER, `fetchedAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_channel_snapshot_playlistId` ON `channel_snapshot` (`playlistId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '351732bb463eb210b6be8aaf52d0b8e8')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `playlists`")
        connection.execSQL("DROP TABLE IF EXISTS `watch_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `local_recording`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite_channel`")
        connection.execSQL("DROP TABLE IF EXISTS `reminder`")
        connection.execSQL("DROP TABLE IF EXISTS `epg_programme`")
        connection.execSQL("DROP TABLE IF EXISTS `channel_snapshot`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPlaylists: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPlaylists.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("urlString", TableInfo.Column("urlString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lanUrlString", TableInfo.Column("lanUrlString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("epgUrl", TableInfo.Column("epgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("sourceType", TableInfo.Column("sourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("apiKey", TableInfo.Column("apiKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("username", TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("password", TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("channelCount", TableInfo.Column("channelCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastRefreshedAt", TableInfo.Column("lastRefreshedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastEpgRefreshedAt", TableInfo.Column("lastEpgRefreshedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("dispatcharrProfileId", TableInfo.Column("dispatcharrProfileId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaylists: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists)
        val _existingPlaylists: TableInfo = read(connection, "playlists")
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return RoomOpenDelegate.ValidationResult(false, "playlists(com.zalvirix.android.core.data.db.entity.PlaylistEntity).\n Expected:\n" + _infoPlaylists + "\n Found:\n" + _existingPlaylists)
        }
        val _columnsWatchProgress: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsWatchProgress.put("videoId", TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("posterUrl", TableInfo.Column("posterUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("positionMs", TableInfo.Column("positionMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("vodType", TableInfo.Column("vodType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("seriesId", TableInfo.Column("seriesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("isFinished", TableInfo.Column("isFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("upNextQueue", TableInfo.Column("upNextQueue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWatchProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysWatchProgress.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
        val _indicesWatchProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWatchProgress.add(TableInfo.Index("index_watch_progress_playlistId", false, listOf("playlistId"), listOf("ASC")))
        val _infoWatchProgress: TableInfo = TableInfo("watch_progress", _columnsWatchProgress, _foreignKeysWatchProgress, _indicesWatchProgress)
        val _existingWatchProgress: TableInfo = read(connection, "watch_progress")
        if (!_infoWatchProgress.equals(_existingWatchProgress)) {
          return RoomOpenDelegate.ValidationResult(false, "watch_progress(com.zalvirix.android.core.data.db.entity.WatchProgressEntity).\n Expected:\n" + _infoWatchProgress + "\n Found:\n" + _existingWatchProgress)
        }
        val _columnsLocalRecording: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLocalRecording.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("endedAt", TableInfo.Column("endedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("byteSize", TableInfo.Column("byteSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocalRecording.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocalRecording: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLocalRecording.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
        val _indicesLocalRecording: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLocalRecording.add(TableInfo.Index("index_local_recording_playlistId", false, listOf("playlistId"), listOf("ASC")))
        val _infoLocalRecording: TableInfo = TableInfo("local_recording", _columnsLocalRecording, _foreignKeysLocalRecording, _indicesLocalRecording)
        val _existingLocalRecording: TableInfo = read(connection, "local_recording")
        if (!_infoLocalRecording.equals(_existingLocalRecording)) {
          return RoomOpenDelegate.ValidationResult(false, "local_recording(com.zalvirix.android.core.data.db.entity.LocalRecordingEntity).\n Expected:\n" + _infoLocalRecording + "\n Found:\n" + _existingLocalRecording)
        }
        val _columnsFavoriteChannel: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsFavoriteChannel.put("channelId", TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteChannel.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteChannel.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteChannel.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteChannel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteChannel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavoriteChannel: TableInfo = TableInfo("favorite_channel", _columnsFavoriteChannel, _foreignKeysFavoriteChannel, _indicesFavoriteChannel)
        val _existingFavoriteChannel: TableInfo = read(connection, "favorite_channel")
        if (!_infoFavoriteChannel.equals(_existingFavoriteChannel)) {
          return RoomOpenDelegate.ValidationResult(false, "favorite_channel(com.zalvirix.android.core.data.db.entity.FavoriteChannelEntity).\n Expected:\n" + _infoFavoriteChannel + "\n Found:\n" + _existingFavoriteChannel)
        }
        val _columnsReminder: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsReminder.put("reminderKey", TableInfo.Column("reminderKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("programTitle", TableInfo.Column("programTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("startMillis", TableInfo.Column("startMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("endMillis", TableInfo.Column("endMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("alarmRequestCode", TableInfo.Column("alarmRequestCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReminder: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysReminder.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
        val _indicesReminder: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesReminder.add(TableInfo.Index("index_reminder_playlistId", false, listOf("playlistId"), listOf("ASC")))
        val _infoReminder: TableInfo = TableInfo("reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder)
        val _existingReminder: TableInfo = read(connection, "reminder")
        if (!_infoReminder.equals(_existingReminder)) {
          return RoomOpenDelegate.ValidationResult(false, "reminder(com.zalvirix.android.core.data.db.entity.ReminderEntity).\n Expected:\n" + _infoReminder + "\n Found:\n" + _existingReminder)
        }
        val _columnsEpgProgramme: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsEpgProgramme.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("playlistId", TableInfo.Column("playlistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("channelId", TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("startMillis", TableInfo.Column("startMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("endMillis", TableInfo.Column("endMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("dispatcharrProgramId", TableInfo.Column("dispatcharrProgramId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgramme.put("fetchedAt", TableInfo.Column("fetchedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpgProgramme: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEpgProgramme: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEpgProgramme.add(TableInfo.Index("index_epg_programme_playlistId", false, listOf("playlistId"), listOf("ASC")))
        _indicesEpgProgramme.add(TableInfo.Index("index_epg_programme_playlistId_channelId", false, listOf("playlistId", "channelId"), listOf("ASC", "ASC")))
        _indicesEpgProgramme.add(TableInfo.Index("index_epg_programme_endMillis", false, listOf("endMillis"), listOf("ASC")))
        val _infoEpgProgramme: TableInfo = TableInfo("epg_programme", _columnsEpgProgramme, _foreignKeysEpgProgramme, _indicesEpgProgramme)
        val _existingEpgProgramme: TableInfo = read(connection, "epg_programme")
        if (!_infoEpgProgramme.equals(_existingEpgProgramme)) {
          return RoomOpenDelegate.ValidationResult(false, "epg_programme(com.zalvirix.android.core.data.db.entity.EpgProgrammeEntity).\n Expected:\n" + _infoEpgProgramme + "\n Found:\n" + _existingEpgProgramme)
        }
        val _columnsChannelSnapshot: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChannelSnapshot.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("playlistId", TableInfo.Column("playlistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("channelId", TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("groupTitle", TableInfo.Column("groupTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("tvgID", TableInfo.Column("tvgID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("tvgName", TableInfo.Column("tvgName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("tvgLogo", TableInfo.Column("tvgLogo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("channelNumber", TableInfo.Column("channelNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("dispatcharrChannelId", TableInfo.Column("dispatcharrChannelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannelSnapshot.put("fetchedAt", TableInfo.Column("fetchedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannelSnapshot: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChannelSnapshot: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChannelSnapshot.add(TableInfo.Index("index_channel_snapshot_playlistId", false, listOf("playlistId"), listOf("ASC")))
        val _infoChannelSnapshot: TableInfo = TableInfo("channel_snapshot", _columnsChannelSnapshot, _foreignKeysChannelSnapshot, _indicesChannelSnapshot)
        val _existingChannelSnapshot: TableInfo = read(connection, "channel_snapshot")
        if (!_infoChannelSnapshot.equals(_existingChannelSnapshot)) {
          return RoomOpenDelegate.ValidationResult(false, "channel_snapshot(com.zalvirix.android.core.data.db.entity.ChannelSnapshotEntity).\n Expected:\n" + _infoChannelSnapshot + "\n Found:\n" + _existingChannelSnapshot)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists", "watch_progress", "local_recording", "favorite_channel", "reminder", "epg_programme", "channel_snapshot")
  }

  public override fun clearAllTables() {
    super.performClear(true, "playlists", "watch_progress", "local_recording", "favorite_channel", "reminder", "epg_programme", "channel_snapshot")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PlaylistDao::class, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WatchProgressDao::class, WatchProgressDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LocalRecordingDao::class, LocalRecordingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoriteChannelDao::class, FavoriteChannelDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReminderDao::class, ReminderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpgProgrammeDao::class, EpgProgrammeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChannelSnapshotDao::class, ChannelSnapshotDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun playlistDao(): PlaylistDao = _playlistDao.value

  public override fun watchProgressDao(): WatchProgressDao = _watchProgressDao.value

  public override fun localRecordingDao(): LocalRecordingDao = _localRecordingDao.value

  public override fun favoriteChannelDao(): FavoriteChannelDao = _favoriteChannelDao.value

  public override fun reminderDao(): ReminderDao = _reminderDao.value

  public override fun epgProgrammeDao(): EpgProgrammeDao = _epgProgrammeDao.value

  public override fun channelSnapshotDao(): ChannelSnapshotDao = _channelSnapshotDao.value
}
