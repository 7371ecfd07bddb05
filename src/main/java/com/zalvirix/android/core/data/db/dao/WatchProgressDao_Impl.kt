/*
 * Implements the watch-progress DAO on a Room database with prepared SQLite statements. Every read
 * goes through __queryList, which maps each row to a WatchProgressEntity by column name. One-shot
 * reads run read-only through performSuspending. observeInProgress is a createFlow that runs its
 * query again whenever watch_progress changes. Writes run in a transaction: upserts go through the
 * adapter set up in init, and delete prepares its own single statement.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zalvirix.android.core.data.db.entity.WatchProgressEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `watch_progress` table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class WatchProgressDao_Impl(
  __db: RoomDatabase,
) : WatchProgressDao {
  /**
   * Database used by every query, flow and transaction; it is set once in init.
   */
  private val __db: RoomDatabase

  private val __upsertAdapterOfWatchProgressEntity: EntityUpsertAdapter<WatchProgressEntity>
  init {
    this.__db = __db
    // Upsert tries the INSERT first. On a conflict on videoId it runs the UPDATE with the same
    // entity, so the row keeps its key and is changed in place.
    this.__upsertAdapterOfWatchProgressEntity = EntityUpsertAdapter<WatchProgressEntity>(object : EntityInsertAdapter<WatchProgressEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `watch_progress` (`videoId`,`title`,`posterUrl`,`positionMs`,`durationMs`,`updatedAt`,`playlistId`,`vodType`,`seriesId`,`seasonNumber`,`episodeNumber`,`streamUrl`,`isFinished`,`upNextQueue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WatchProgressEntity) {
        __bindWatchProgress(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<WatchProgressEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `watch_progress` SET `videoId` = ?,`title` = ?,`posterUrl` = ?,`positionMs` = ?,`durationMs` = ?,`updatedAt` = ?,`playlistId` = ?,`vodType` = ?,`seriesId` = ?,`seasonNumber` = ?,`episodeNumber` = ?,`streamUrl` = ?,`isFinished` = ?,`upNextQueue` = ? WHERE `videoId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WatchProgressEntity) {
        __bindWatchProgress(statement, entity)
        // Parameter 15 is the WHERE videoId. The 14 parameters before it come from
        // __bindWatchProgress in the INSERT's column order.
        statement.bindText(15, entity.videoId)
      }
    })
  }

  public override fun observeInProgress(vodType: String): Flow<List<WatchProgressEntity>> {
    val _sql: String = "SELECT * FROM watch_progress WHERE vodType = ? AND isFinished = 0 ORDER BY updatedAt DESC"
    // Runs again after every write to watch_progress. A row upserted with isFinished true drops
    // out of the next list, and a newer updatedAt moves a row to the front.
    return createFlow(__db, false, arrayOf("watch_progress")) { _connection ->
      __queryList(_connection, _sql) { _stmt -> _stmt.bindText(1, vodType) }
    }
  }

  public override suspend fun getOnce(videoId: String): WatchProgressEntity? {
    val _sql: String = "SELECT * FROM watch_progress WHERE videoId = ? LIMIT 1"
    // Gives null when no row has the id.
    return performSuspending(__db, true, false) { _connection ->
      __queryList(_connection, _sql) { _stmt -> _stmt.bindText(1, videoId) }.firstOrNull()
    }
  }

  public override suspend fun allOnce(): List<WatchProgressEntity> {
    val _sql: String = "SELECT * FROM watch_progress ORDER BY updatedAt DESC"
    // The list is newest first, by updatedAt, across every vodType, finished or not.
    return performSuspending(__db, true, false) { _connection ->
      __queryList(_connection, _sql) { }
    }
  }

  /**
   * Runs in a single write transaction; for an existing videoId, every column is replaced from the
   * entity.
   */
  public override suspend fun upsert(entity: WatchProgressEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfWatchProgressEntity.upsert(_connection, entity)
  }

  /**
   * One transaction covers the whole list, so a failure partway through rolls back the rows
   * already written.
   */
  public override suspend fun upsertAll(rows: List<WatchProgressEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfWatchProgressEntity.upsert(_connection, rows)
  }

  public override suspend fun delete(videoId: String) {
    val _sql: String = "DELETE FROM watch_progress WHERE videoId = ?"
    // Runs in a write transaction; a videoId with no row deletes nothing.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, videoId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __queryList(_connection: SQLiteConnection, _sql: String, _bind: (SQLiteStatement) -> Unit): List<WatchProgressEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      // Indices are resolved by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfPosterUrl: Int = getColumnIndexOrThrow(_stmt, "posterUrl")
      val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
      val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
      val _columnIndexOfVodType: Int = getColumnIndexOrThrow(_stmt, "vodType")
      val _columnIndexOfSeriesId: Int = getColumnIndexOrThrow(_stmt, "seriesId")
      val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
      val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
      val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
      val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "isFinished")
      val _columnIndexOfUpNextQueue: Int = getColumnIndexOrThrow(_stmt, "upNextQueue")
      val _result: MutableList<WatchProgressEntity> = mutableListOf()
      while (_stmt.step()) {
        // Positional arguments must match WatchProgressEntity's constructor order. Nullable
        // columns are tested with isNull first, because getText and getLong return non-null
        // values.
        _result.add(WatchProgressEntity(
          _stmt.getText(_columnIndexOfVideoId),
          _stmt.getText(_columnIndexOfTitle),
          if (_stmt.isNull(_columnIndexOfPosterUrl)) null else _stmt.getText(_columnIndexOfPosterUrl),
          _stmt.getLong(_columnIndexOfPositionMs),
          _stmt.getLong(_columnIndexOfDurationMs),
          _stmt.getLong(_columnIndexOfUpdatedAt),
          if (_stmt.isNull(_columnIndexOfPlaylistId)) null else _stmt.getText(_columnIndexOfPlaylistId),
          _stmt.getText(_columnIndexOfVodType),
          if (_stmt.isNull(_columnIndexOfSeriesId)) null else _stmt.getText(_columnIndexOfSeriesId),
          _stmt.getLong(_columnIndexOfSeasonNumber).toInt(),
          _stmt.getLong(_columnIndexOfEpisodeNumber).toInt(),
          if (_stmt.isNull(_columnIndexOfStreamUrl)) null else _stmt.getText(_columnIndexOfStreamUrl),
          _stmt.getLong(_columnIndexOfIsFinished).toInt() != 0,
          if (_stmt.isNull(_columnIndexOfUpNextQueue)) null else _stmt.getText(_columnIndexOfUpNextQueue),
        ))
      }
      // The list is empty when nothing matches; getOnce takes firstOrNull of it.
      return _result
    } finally {
      _stmt.close()
    }
  }

  /** Binds the 14 columns in table order; nullable columns become SQL NULL. */
  private fun __bindWatchProgress(statement: SQLiteStatement, entity: WatchProgressEntity) {
    // Parameter indices start at 1 and follow the INSERT column list; the UPDATE's SET clause uses
    // the same numbering.
    statement.bindText(1, entity.videoId)
    statement.bindText(2, entity.title)
    __bindTextOrNull(statement, 3, entity.posterUrl)
    statement.bindLong(4, entity.positionMs)
    statement.bindLong(5, entity.durationMs)
    statement.bindLong(6, entity.updatedAt)
    __bindTextOrNull(statement, 7, entity.playlistId)
    statement.bindText(8, entity.vodType)
    __bindTextOrNull(statement, 9, entity.seriesId)
    statement.bindLong(10, entity.seasonNumber.toLong())
    statement.bindLong(11, entity.episodeNumber.toLong())
    __bindTextOrNull(statement, 12, entity.streamUrl)
    // isFinished is stored as 1 or 0; observeInProgress filters on 0, and reads treat any non-zero
    // value as true.
    statement.bindLong(13, if (entity.isFinished) 1L else 0L)
    __bindTextOrNull(statement, 14, entity.upNextQueue)
  }

  private fun __bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
    // Null becomes SQL NULL, not an empty string, so the read side's isNull check gives null back.
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  public companion object {
    /**
     * No type converters are needed, because every column is text, an integer or a Boolean stored
     * as an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
