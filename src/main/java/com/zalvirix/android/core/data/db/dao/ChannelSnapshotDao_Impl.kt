/*
 * Stores and reads per-playlist channel snapshot rows in the `channel_snapshot` table through
 * Room's connection helpers. An insert adapter is built once in `init` and maps each entity's
 * thirteen fields onto an INSERT OR REPLACE statement, and `insertAll` runs that adapter over a
 * whole list. `forPlaylist` reads rows back in position order, `newestFetchedAt` reports the
 * latest fetch time, and `deleteForPlaylist` clears a playlist. `replaceForPlaylist` runs the
 * interface's own body inside a single transaction, so its steps commit or roll back together.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvirix.android.core.data.db.entity.ChannelSnapshotEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ChannelSnapshotDao_Impl(
  __db: RoomDatabase,
) : ChannelSnapshotDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChannelSnapshotEntity: EntityInsertAdapter<ChannelSnapshotEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfChannelSnapshotEntity = object : EntityInsertAdapter<ChannelSnapshotEntity>() {
      // `nullif(?, 0)` sends NULL in place of an id of 0 and passes any other id through
      // unchanged, so id 0 is stored as NULL while id 42 stays 42. OR REPLACE replaces a row that
      // clashes on a unique key instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `channel_snapshot` (`id`,`playlistId`,`channelId`,`position`,`name`,`url`,`groupTitle`,`tvgID`,`tvgName`,`tvgLogo`,`channelNumber`,`dispatcharrChannelId`,`fetchedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // The indices are 1-based and must follow the column order in `createQuery`. Adding or
      // moving a column means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: ChannelSnapshotEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.playlistId)
        statement.bindText(3, entity.channelId)
        // `position` is widened to Long here and narrowed back with `toInt()` when `forPlaylist`
        // reads it.
        statement.bindLong(4, entity.position.toLong())
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.url)
        statement.bindText(7, entity.groupTitle)
        statement.bindText(8, entity.tvgID)
        statement.bindText(9, entity.tvgName)
        statement.bindText(10, entity.tvgLogo)
        // The two nullable fields are bound as NULL explicitly, because `bindText` and `bindLong`
        // only accept non-null values.
        val _tmpChannelNumber: String? = entity.channelNumber
        if (_tmpChannelNumber == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpChannelNumber)
        }
        val _tmpDispatcharrChannelId: Int? = entity.dispatcharrChannelId
        if (_tmpDispatcharrChannelId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDispatcharrChannelId.toLong())
        }
        statement.bindLong(13, entity.fetchedAt)
      }
    }
  }

  /**
   * The call is not read-only and runs in a transaction, so every row in the list is written
   * together. An empty list writes nothing.
   */
  public override suspend fun insertAll(rows: List<ChannelSnapshotEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChannelSnapshotEntity.insert(_connection, rows)
  }

  /**
   * The interface's default body runs inside one transaction, so readers never see a half-replaced
   * playlist.
   */
  public override suspend fun replaceForPlaylist(playlistId: String, rows: List<ChannelSnapshotEntity>): Unit = performInTransactionSuspending(__db) {
    super@ChannelSnapshotDao_Impl.replaceForPlaylist(playlistId, rows)
  }

  public override suspend fun forPlaylist(playlistId: String): List<ChannelSnapshotEntity> {
    // Rows that share a position come back in an order SQL does not define.
    val _sql: String = "SELECT * FROM channel_snapshot WHERE playlistId = ? ORDER BY position ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        // Column indices are looked up by name once, before any row is read. If a column is
        // missing, this throws before reading starts.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfGroupTitle: Int = getColumnIndexOrThrow(_stmt, "groupTitle")
        val _columnIndexOfTvgID: Int = getColumnIndexOrThrow(_stmt, "tvgID")
        val _columnIndexOfTvgName: Int = getColumnIndexOrThrow(_stmt, "tvgName")
        val _columnIndexOfTvgLogo: Int = getColumnIndexOrThrow(_stmt, "tvgLogo")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfDispatcharrChannelId: Int = getColumnIndexOrThrow(_stmt, "dispatcharrChannelId")
        val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetchedAt")
        val _result: MutableList<ChannelSnapshotEntity> = mutableListOf()
        // `step()` returns false once the rows run out. A playlist with no rows therefore gives an
        // empty list.
        while (_stmt.step()) {
          val _item: ChannelSnapshotEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: String
          _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId)
          val _tmpChannelId: String
          _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
          val _tmpPosition: Int
          // Values outside the Int range would be truncated by `toInt()`.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpGroupTitle: String
          _tmpGroupTitle = _stmt.getText(_columnIndexOfGroupTitle)
          val _tmpTvgID: String
          _tmpTvgID = _stmt.getText(_columnIndexOfTvgID)
          val _tmpTvgName: String
          _tmpTvgName = _stmt.getText(_columnIndexOfTvgName)
          val _tmpTvgLogo: String
          _tmpTvgLogo = _stmt.getText(_columnIndexOfTvgLogo)
          val _tmpChannelNumber: String?
          if (_stmt.isNull(_columnIndexOfChannelNumber)) {
            _tmpChannelNumber = null
          } else {
            _tmpChannelNumber = _stmt.getText(_columnIndexOfChannelNumber)
          }
          val _tmpDispatcharrChannelId: Int?
          if (_stmt.isNull(_columnIndexOfDispatcharrChannelId)) {
            _tmpDispatcharrChannelId = null
          } else {
            _tmpDispatcharrChannelId = _stmt.getLong(_columnIndexOfDispatcharrChannelId).toInt()
          }
          val _tmpFetchedAt: Long
          _tmpFetchedAt = _stmt.getLong(_columnIndexOfFetchedAt)
          _item = ChannelSnapshotEntity(_tmpId,_tmpPlaylistId,_tmpChannelId,_tmpPosition,_tmpName,_tmpUrl,_tmpGroupTitle,_tmpTvgID,_tmpTvgName,_tmpTvgLogo,_tmpChannelNumber,_tmpDispatcharrChannelId,_tmpFetchedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun newestFetchedAt(playlistId: String): Long? {
    // An aggregate with no matching rows still returns one row, holding NULL. An unknown playlist
    // therefore yields null through the `isNull(0)` branch.
    val _sql: String = "SELECT MAX(fetchedAt) FROM channel_snapshot WHERE playlistId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        // A missing row and a NULL maximum both give null, so callers cannot tell the two apart.
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteForPlaylist(playlistId: String) {
    val _sql: String = "DELETE FROM channel_snapshot WHERE playlistId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, playlistId)
        // A single `step()` runs the DELETE. The number of deleted rows is not reported, and a
        // playlist with no rows deletes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity needs no type converters, so this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
