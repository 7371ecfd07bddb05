/*
 * Implements the playlist DAO on a Room database with prepared SQLite statements. Every read goes
 * through __queryList, which binds the parameters and maps each result row to a PlaylistEntity by
 * column name. One-shot reads run through performSuspending on a read-only connection. The observe
 * methods wrap the same query in createFlow, which runs it again after each change to the
 * playlists table. Writes run in a transaction: upserts go through the adapter built in init, and
 * single UPDATE or DELETE statements go through __execute. SourceType is stored as the enum
 * constant's name and read back by matching that name.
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
import com.zalvirix.android.core.data.SourceType
import com.zalvirix.android.core.data.db.entity.PlaylistEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `playlists` table. Upsert inserts and, on a key conflict, updates the row in
 * place, so the rows that reference the playlist survive.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao {
  /**
   * Database that every query, flow and transaction runs against; it is set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by both upsert and upsertAll. Its INSERT and UPDATE share
   * __bindPlaylist, so both column lists must keep the same order.
   */
  private val __upsertAdapterOfPlaylistEntity: EntityUpsertAdapter<PlaylistEntity>
  init {
    this.__db = __db
    // Room's upsert adapter runs the INSERT first. When that fails on a primary-key or unique
    // conflict, it runs the UPDATE with the same entity instead.
    this.__upsertAdapterOfPlaylistEntity = EntityUpsertAdapter<PlaylistEntity>(object : EntityInsertAdapter<PlaylistEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `playlists` (`id`,`name`,`urlString`,`lanUrlString`,`epgUrl`,`sourceType`,`apiKey`,`username`,`password`,`channelCount`,`lastRefreshedAt`,`lastEpgRefreshedAt`,`createdAt`,`isActive`,`displayOrder`,`dispatcharrProfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
        __bindPlaylist(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<PlaylistEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `playlists` SET `id` = ?,`name` = ?,`urlString` = ?,`lanUrlString` = ?,`epgUrl` = ?,`sourceType` = ?,`apiKey` = ?,`username` = ?,`password` = ?,`channelCount` = ?,`lastRefreshedAt` = ?,`lastEpgRefreshedAt` = ?,`createdAt` = ?,`isActive` = ?,`displayOrder` = ?,`dispatcharrProfileId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
        __bindPlaylist(statement, entity)
        // Parameter 17 is the WHERE id. SET also writes id with the same value, so the key never
        // changes through this path.
        statement.bindText(17, entity.id)
      }
    })
  }

  public override fun observeAll(): Flow<List<PlaylistEntity>> {
    val _sql: String = "SELECT * FROM playlists ORDER BY displayOrder ASC"
    // false means no transaction wraps the read. The flow queries again and emits a fresh list
    // after every write to playlists.
    return createFlow(__db, false, arrayOf("playlists")) { _connection ->
      __queryList(_connection, _sql) { }
    }
  }

  public override suspend fun allOnce(): List<PlaylistEntity> {
    val _sql: String = "SELECT * FROM playlists ORDER BY displayOrder ASC"
    // Read-only connection with no transaction. The list is sorted by displayOrder, so the caller
    // gets the display order directly.
    return performSuspending(__db, true, false) { _connection ->
      __queryList(_connection, _sql) { }
    }
  }

  public override fun observeActive(): Flow<PlaylistEntity?> {
    val _sql: String = "SELECT * FROM playlists WHERE isActive = 1 LIMIT 1"
    // Emits null while no row has isActive = 1, and a new value whenever the playlists table
    // changes.
    return createFlow(__db, false, arrayOf("playlists")) { _connection ->
      __queryList(_connection, _sql) { }.firstOrNull()
    }
  }

  public override suspend fun activeOnce(): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      __queryList(_connection, _sql) { }.firstOrNull()
    }
  }

  public override suspend fun getById(id: String): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE id = ? LIMIT 1"
    // The id is the only bound parameter; no matching row gives null.
    return performSuspending(__db, true, false) { _connection ->
      __queryList(_connection, _sql) { _stmt -> _stmt.bindText(1, id) }.firstOrNull()
    }
  }

  public override suspend fun maxDisplayOrder(): Int {
    val _sql: String = "SELECT COALESCE(MAX(displayOrder), -1) FROM playlists"
    // COALESCE turns the NULL that MAX gives on an empty table into -1, and addPlaylist adds 1 to
    // the result. Example: an empty table gives -1, so the first playlist gets 0; rows ordered 0
    // and 2 give 2, so the next playlist gets 3.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The -1 branch gives the same default as the COALESCE.
        if (_stmt.step()) _stmt.getLong(0).toInt() else -1
      } finally {
        // Closing in finally releases the statement even when reading the row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction. On an id conflict, every column of the stored row is overwritten
   * from the entity, including isActive and displayOrder.
   */
  public override suspend fun upsert(entity: PlaylistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPlaylistEntity.upsert(_connection, entity)
  }

  /**
   * The whole list goes through the adapter inside one transaction, so an exception partway
   * through rolls back the rows already written.
   */
  public override suspend fun upsertAll(rows: List<PlaylistEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPlaylistEntity.upsert(_connection, rows)
  }

  public override suspend fun setActive(id: String) {
    // One statement rewrites isActive on every row, so no reader ever sees two active rows. An id
    // that matches no row leaves every playlist inactive.
    val _sql: String = "UPDATE playlists SET isActive = CASE WHEN id = ? THEN 1 ELSE 0 END"
    return __execute(_sql) { _stmt -> _stmt.bindText(1, id) }
  }

  public override suspend fun markRefreshed(id: String, channelCount: Int, at: Long) {
    // If no row has the id, nothing is updated and no error is raised.
    val _sql: String = "UPDATE playlists SET channelCount = ?, lastRefreshedAt = ? WHERE id = ?"
    return __execute(_sql) { _stmt ->
      _stmt.bindLong(1, channelCount.toLong())
      _stmt.bindLong(2, at)
      _stmt.bindText(3, id)
    }
  }

  public override suspend fun markEpgRefreshed(id: String, at: Long) {
    val _sql: String = "UPDATE playlists SET lastEpgRefreshedAt = ? WHERE id = ?"
    return __execute(_sql) { _stmt ->
      _stmt.bindLong(1, at)
      _stmt.bindText(2, id)
    }
  }

  public override suspend fun updateApiKey(id: String, apiKey: String?) {
    val _sql: String = "UPDATE playlists SET apiKey = ? WHERE id = ?"
    // A null apiKey is bound as SQL NULL, which clears the stored key.
    return __execute(_sql) { _stmt ->
      if (apiKey == null) _stmt.bindNull(1) else _stmt.bindText(1, apiKey)
      _stmt.bindText(2, id)
    }
  }

  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM playlists WHERE id = ?"
    // Deleting an id that does not exist changes nothing.
    return __execute(_sql) { _stmt -> _stmt.bindText(1, id) }
  }

  /** Runs one write statement in a transaction. */
  private suspend fun __execute(_sql: String, _bind: (SQLiteStatement) -> Unit): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      // A single step() executes the UPDATE or DELETE. Its Boolean result is dropped, so callers
      // cannot tell whether any row matched.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Shared by every read: _bind fills the parameters first, then each result row becomes one
   * PlaylistEntity, in the order the SQL returns them.
   */
  private fun __queryList(_connection: SQLiteConnection, _sql: String, _bind: (SQLiteStatement) -> Unit): List<PlaylistEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      // Columns are found by name, so the column order of SELECT * does not matter. A missing
      // column throws before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUrlString: Int = getColumnIndexOrThrow(_stmt, "urlString")
      val _columnIndexOfLanUrlString: Int = getColumnIndexOrThrow(_stmt, "lanUrlString")
      val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
      val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
      val _columnIndexOfApiKey: Int = getColumnIndexOrThrow(_stmt, "apiKey")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
      val _columnIndexOfChannelCount: Int = getColumnIndexOrThrow(_stmt, "channelCount")
      val _columnIndexOfLastRefreshedAt: Int = getColumnIndexOrThrow(_stmt, "lastRefreshedAt")
      val _columnIndexOfLastEpgRefreshedAt: Int = getColumnIndexOrThrow(_stmt, "lastEpgRefreshedAt")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
      val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
      val _columnIndexOfDispatcharrProfileId: Int = getColumnIndexOrThrow(_stmt, "dispatcharrProfileId")
      val _result: MutableList<PlaylistEntity> = mutableListOf()
      while (_stmt.step()) {
        // Arguments are positional and must follow PlaylistEntity's constructor order. Nullable
        // columns are checked with isNull first, because getText and getLong return non-null
        // values.
        _result.add(PlaylistEntity(
          _stmt.getText(_columnIndexOfId),
          _stmt.getText(_columnIndexOfName),
          _stmt.getText(_columnIndexOfUrlString),
          if (_stmt.isNull(_columnIndexOfLanUrlString)) null else _stmt.getText(_columnIndexOfLanUrlString),
          if (_stmt.isNull(_columnIndexOfEpgUrl)) null else _stmt.getText(_columnIndexOfEpgUrl),
          __SourceType_stringToEnum(_stmt.getText(_columnIndexOfSourceType)),
          if (_stmt.isNull(_columnIndexOfApiKey)) null else _stmt.getText(_columnIndexOfApiKey),
          if (_stmt.isNull(_columnIndexOfUsername)) null else _stmt.getText(_columnIndexOfUsername),
          if (_stmt.isNull(_columnIndexOfPassword)) null else _stmt.getText(_columnIndexOfPassword),
          _stmt.getLong(_columnIndexOfChannelCount).toInt(),
          if (_stmt.isNull(_columnIndexOfLastRefreshedAt)) null else _stmt.getLong(_columnIndexOfLastRefreshedAt),
          if (_stmt.isNull(_columnIndexOfLastEpgRefreshedAt)) null else _stmt.getLong(_columnIndexOfLastEpgRefreshedAt),
          _stmt.getLong(_columnIndexOfCreatedAt),
          _stmt.getLong(_columnIndexOfIsActive).toInt() != 0,
          _stmt.getLong(_columnIndexOfDisplayOrder).toInt(),
          if (_stmt.isNull(_columnIndexOfDispatcharrProfileId)) null else _stmt.getLong(_columnIndexOfDispatcharrProfileId).toInt(),
        ))
      }
      // The list is empty when nothing matches; the single-row callers take firstOrNull of it.
      return _result
    } finally {
      _stmt.close()
    }
  }

  /** Binds the 16 columns in table order; nullable columns become SQL NULL. */
  private fun __bindPlaylist(statement: SQLiteStatement, entity: PlaylistEntity) {
    // Parameter indices start at 1 and follow the INSERT column list exactly; the UPDATE reuses
    // the same numbering for its SET clause.
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.urlString)
    __bindTextOrNull(statement, 4, entity.lanUrlString)
    __bindTextOrNull(statement, 5, entity.epgUrl)
    // sourceType is stored as the enum constant's name, which __SourceType_stringToEnum reverses
    // on read.
    statement.bindText(6, __SourceType_enumToString(entity.sourceType))
    __bindTextOrNull(statement, 7, entity.apiKey)
    __bindTextOrNull(statement, 8, entity.username)
    __bindTextOrNull(statement, 9, entity.password)
    statement.bindLong(10, entity.channelCount.toLong())
    val _tmpLastRefreshedAt: Long? = entity.lastRefreshedAt
    if (_tmpLastRefreshedAt == null) statement.bindNull(11) else statement.bindLong(11, _tmpLastRefreshedAt)
    val _tmpLastEpgRefreshedAt: Long? = entity.lastEpgRefreshedAt
    if (_tmpLastEpgRefreshedAt == null) statement.bindNull(12) else statement.bindLong(12, _tmpLastEpgRefreshedAt)
    statement.bindLong(13, entity.createdAt)
    // Booleans are stored as 1 or 0; reads treat any non-zero value as true.
    statement.bindLong(14, if (entity.isActive) 1L else 0L)
    statement.bindLong(15, entity.displayOrder.toLong())
    val _tmpDispatcharrProfileId: Int? = entity.dispatcharrProfileId
    if (_tmpDispatcharrProfileId == null) statement.bindNull(16) else statement.bindLong(16, _tmpDispatcharrProfileId.toLong())
  }

  private fun __bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
    // Null becomes SQL NULL, not an empty string, so the read side's isNull check gives null back.
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  private fun __SourceType_enumToString(_value: SourceType): String = _value.name

  /**
   * Matches the exact name. A stored value that no constant has, for example after a constant is
   * renamed, throws IllegalArgumentException and fails the whole query.
   */
  private fun __SourceType_stringToEnum(_value: String): SourceType =
      SourceType.entries.firstOrNull { it.name == _value }
          ?: throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)

  public companion object {
    /**
     * The enum column is converted by name inside this class, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
