/*
 * Runs the LocalRecordingDao queries as prepared SQLite statements. Two private helpers carry most
 * of the work. __execute runs a bound write statement in a transaction. __queryList prepares a
 * select, lets the caller bind its arguments, then maps every row to a LocalRecordingEntity by
 * column name. observeAll and getById share that mapper, updateStatus and delete share the write
 * helper, and inserts go through one adapter built in init.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zalvirix.android.core.data.db.entity.LocalRecordingEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `local_recording` table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class LocalRecordingDao_Impl(
  __db: RoomDatabase,
) : LocalRecordingDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLocalRecordingEntity: EntityInsertAdapter<LocalRecordingEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLocalRecordingEntity = object : EntityInsertAdapter<LocalRecordingEntity>() {
      // An id of 0 becomes NULL through nullif, so SQLite assigns a fresh rowid.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `local_recording` (`id`,`channelName`,`title`,`filePath`,`startedAt`,`endedAt`,`byteSize`,`status`,`playlistId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Bind positions follow the column list in createQuery; a null playlistId is bound as SQL
      // NULL and read back as null by __queryList.
      protected override fun bind(statement: SQLiteStatement, entity: LocalRecordingEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.channelName)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.filePath)
        statement.bindLong(5, entity.startedAt)
        statement.bindLong(6, entity.endedAt)
        statement.bindLong(7, entity.byteSize)
        statement.bindText(8, entity.status)
        val _tmpPlaylistId: String? = entity.playlistId
        if (_tmpPlaylistId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPlaylistId)
        }
      }
    }
  }

  public override fun observeAll(): Flow<List<LocalRecordingEntity>> {
    val _sql: String = "SELECT * FROM local_recording ORDER BY startedAt DESC"
    // The bind lambda is empty because this query takes no arguments; Room re-runs the block after
    // each write to local_recording.
    return createFlow(__db, false, arrayOf("local_recording")) { _connection ->
      __queryList(_connection, _sql) { }
    }
  }

  public override suspend fun getById(id: Long): LocalRecordingEntity? {
    val _sql: String = "SELECT * FROM local_recording WHERE id = ? LIMIT 1"
    // LIMIT 1 and firstOrNull give the first match, or null when the id is absent.
    return performSuspending(__db, true, false) { _connection ->
      __queryList(_connection, _sql) { _stmt -> _stmt.bindLong(1, id) }.firstOrNull()
    }
  }

  /** Returns the rowid SQLite assigned. */
  public override suspend fun insert(entity: LocalRecordingEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalRecordingEntity.insertAndReturnId(_connection, entity)
  }

  public override suspend fun updateStatus(id: Long, status: String, endedAt: Long, byteSize: Long) {
    val _sql: String = "UPDATE local_recording SET status = ?, endedAt = ?, byteSize = ? WHERE id = ?"
    // Values bind in placeholder order: status, endedAt and byteSize, then the id of the WHERE
    // clause.
    return __execute(_sql) { _stmt ->
      _stmt.bindText(1, status)
      _stmt.bindLong(2, endedAt)
      _stmt.bindLong(3, byteSize)
      _stmt.bindLong(4, id)
    }
  }

  public override suspend fun delete(id: Long) {
    val _sql: String = "DELETE FROM local_recording WHERE id = ?"
    return __execute(_sql) { _stmt -> _stmt.bindLong(1, id) }
  }

  /**
   * Every write in this class except insert passes through here, so each runs as a read-write
   * transaction and closes its statement even when a bind or step throws.
   */
  private suspend fun __execute(_sql: String, _bind: (SQLiteStatement) -> Unit): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs on the connection the caller already holds rather than opening one, so it works both
   * inside createFlow and inside performSuspending.
   */
  private fun __queryList(_connection: SQLiteConnection, _sql: String, _bind: (SQLiteStatement) -> Unit): List<LocalRecordingEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
      val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
      val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "endedAt")
      val _columnIndexOfByteSize: Int = getColumnIndexOrThrow(_stmt, "byteSize")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
      val _result: MutableList<LocalRecordingEntity> = mutableListOf()
      // Each step advances one row; no matching rows leaves the list empty, which getById turns
      // into null.
      while (_stmt.step()) {
        _result.add(LocalRecordingEntity(
          _stmt.getLong(_columnIndexOfId),
          _stmt.getText(_columnIndexOfChannelName),
          _stmt.getText(_columnIndexOfTitle),
          _stmt.getText(_columnIndexOfFilePath),
          _stmt.getLong(_columnIndexOfStartedAt),
          _stmt.getLong(_columnIndexOfEndedAt),
          _stmt.getLong(_columnIndexOfByteSize),
          _stmt.getText(_columnIndexOfStatus),
          if (_stmt.isNull(_columnIndexOfPlaylistId)) null else _stmt.getText(_columnIndexOfPlaylistId),
        ))
      }
      return _result
    } finally {
      // Closing in finally releases the statement even when a column lookup throws for a missing
      // column.
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
