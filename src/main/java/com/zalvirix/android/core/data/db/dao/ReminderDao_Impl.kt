/*
 * Stores and reads rows of the `reminder` table through a RoomDatabase as ReminderEntity objects.
 * Writes go through a single insert adapter or short DELETE statements, and one-shot reads go
 * through performSuspending. Each read prepares a statement, binds its arguments, looks up column
 * indexes by name, steps through the rows and closes the statement in a finally block. getOnce,
 * observeAll and allOnce share the same row-to-entity mapping, where playlistId is the only column
 * that may be NULL. The two Flow queries watch the `reminder` table, so upsert, delete and clear
 * on the same database make them query again and emit fresh results.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvirix.android.core.data.db.entity.ReminderEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class ReminderDao_Impl(
  __db: RoomDatabase,
) : ReminderDao {
  private val __db: RoomDatabase
  /**
   * Built once in init and reused by every upsert call, so the SQL text and bind logic are not
   * rebuilt on each write.
   */
  private val __insertAdapterOfReminderEntity: EntityInsertAdapter<ReminderEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfReminderEntity = object : EntityInsertAdapter<ReminderEntity>() {
      // If a new row conflicts with an existing row on a unique or primary-key constraint, SQLite
      // deletes the old row and inserts this one, so upsert overwrites instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `reminder` (`reminderKey`,`channelName`,`programTitle`,`startMillis`,`endMillis`,`alarmRequestCode`,`playlistId`) VALUES (?,?,?,?,?,?,?)"

      // Bind positions are 1-based and must follow the column order in the INSERT text; reordering
      // either side without the other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ReminderEntity) {
        statement.bindText(1, entity.reminderKey)
        statement.bindText(2, entity.channelName)
        statement.bindText(3, entity.programTitle)
        statement.bindLong(4, entity.startMillis)
        statement.bindLong(5, entity.endMillis)
        // SQLite integers are 64-bit, so the Int request code is widened to Long for binding and
        // narrowed back with toInt when read.
        statement.bindLong(6, entity.alarmRequestCode.toLong())
        val _tmpPlaylistId: String? = entity.playlistId
        // bindText takes a non-null String, so a missing playlistId is bound as SQL NULL
        // explicitly.
        if (_tmpPlaylistId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPlaylistId)
        }
      }
    }
  }

  /**
   * The flags mean not read-only and in a transaction, so the insert runs on a writable connection
   * inside its own transaction.
   */
  public override suspend fun upsert(entity: ReminderEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfReminderEntity.insert(_connection, entity)
  }

  public override suspend fun getOnce(reminderKey: String): ReminderEntity? {
    val _sql: String = "SELECT * FROM reminder WHERE reminderKey = ? LIMIT 1"
    // A read-only call with no transaction, because this lookup only reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reminderKey)
        // Indexes are resolved by name rather than assumed from `SELECT *` order, and a missing
        // column throws at once instead of reading the wrong field.
        val _columnIndexOfReminderKey: Int = getColumnIndexOrThrow(_stmt, "reminderKey")
        val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
        val _columnIndexOfProgramTitle: Int = getColumnIndexOrThrow(_stmt, "programTitle")
        val _columnIndexOfStartMillis: Int = getColumnIndexOrThrow(_stmt, "startMillis")
        val _columnIndexOfEndMillis: Int = getColumnIndexOrThrow(_stmt, "endMillis")
        val _columnIndexOfAlarmRequestCode: Int = getColumnIndexOrThrow(_stmt, "alarmRequestCode")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _result: ReminderEntity?
        if (_stmt.step()) {
          val _tmpReminderKey: String
          _tmpReminderKey = _stmt.getText(_columnIndexOfReminderKey)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpProgramTitle: String
          _tmpProgramTitle = _stmt.getText(_columnIndexOfProgramTitle)
          val _tmpStartMillis: Long
          _tmpStartMillis = _stmt.getLong(_columnIndexOfStartMillis)
          val _tmpEndMillis: Long
          _tmpEndMillis = _stmt.getLong(_columnIndexOfEndMillis)
          val _tmpAlarmRequestCode: Int
          // Narrowing keeps only the low 32 bits, so a stored value such as 4294967297 (2^32 + 1)
          // reads back as 1.
          _tmpAlarmRequestCode = _stmt.getLong(_columnIndexOfAlarmRequestCode).toInt()
          val _tmpPlaylistId: String?
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId)
          }
          _result = ReminderEntity(_tmpReminderKey,_tmpChannelName,_tmpProgramTitle,_tmpStartMillis,_tmpEndMillis,_tmpAlarmRequestCode,_tmpPlaylistId)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or mapping
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): Flow<List<ReminderEntity>> {
    val _sql: String = "SELECT * FROM reminder ORDER BY startMillis ASC"
    // The table array tells Room which table changes invalidate this query, so every write to
    // `reminder` makes the Flow run the query again and emit a new list.
    return createFlow(__db, false, arrayOf("reminder")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfReminderKey: Int = getColumnIndexOrThrow(_stmt, "reminderKey")
        val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
        val _columnIndexOfProgramTitle: Int = getColumnIndexOrThrow(_stmt, "programTitle")
        val _columnIndexOfStartMillis: Int = getColumnIndexOrThrow(_stmt, "startMillis")
        val _columnIndexOfEndMillis: Int = getColumnIndexOrThrow(_stmt, "endMillis")
        val _columnIndexOfAlarmRequestCode: Int = getColumnIndexOrThrow(_stmt, "alarmRequestCode")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        // An empty table yields an empty list, never null.
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // Rows come in ascending startMillis order; SQLite leaves the relative order of rows with
        // equal startMillis unspecified.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpReminderKey: String
          _tmpReminderKey = _stmt.getText(_columnIndexOfReminderKey)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpProgramTitle: String
          _tmpProgramTitle = _stmt.getText(_columnIndexOfProgramTitle)
          val _tmpStartMillis: Long
          _tmpStartMillis = _stmt.getLong(_columnIndexOfStartMillis)
          val _tmpEndMillis: Long
          _tmpEndMillis = _stmt.getLong(_columnIndexOfEndMillis)
          val _tmpAlarmRequestCode: Int
          _tmpAlarmRequestCode = _stmt.getLong(_columnIndexOfAlarmRequestCode).toInt()
          val _tmpPlaylistId: String?
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId)
          }
          _item =
              ReminderEntity(_tmpReminderKey,_tmpChannelName,_tmpProgramTitle,_tmpStartMillis,_tmpEndMillis,_tmpAlarmRequestCode,_tmpPlaylistId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeIsSet(reminderKey: String): Flow<Boolean> {
    // EXISTS returns one row holding 0 or 1, which is cheaper than loading the entity just to
    // check for a key.
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM reminder WHERE reminderKey = ?)"
    return createFlow(__db, false, arrayOf("reminder")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reminderKey)
        val _result: Boolean
        // EXISTS always produces a row, so the false branch is only a fallback.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the EXISTS value, so any non-zero result means a row with this key exists.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same ordered query as observeAll but returns one snapshot and does not keep watching
   * the table.
   */
  public override suspend fun allOnce(): List<ReminderEntity> {
    val _sql: String = "SELECT * FROM reminder ORDER BY startMillis ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfReminderKey: Int = getColumnIndexOrThrow(_stmt, "reminderKey")
        val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
        val _columnIndexOfProgramTitle: Int = getColumnIndexOrThrow(_stmt, "programTitle")
        val _columnIndexOfStartMillis: Int = getColumnIndexOrThrow(_stmt, "startMillis")
        val _columnIndexOfEndMillis: Int = getColumnIndexOrThrow(_stmt, "endMillis")
        val _columnIndexOfAlarmRequestCode: Int = getColumnIndexOrThrow(_stmt, "alarmRequestCode")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpReminderKey: String
          _tmpReminderKey = _stmt.getText(_columnIndexOfReminderKey)
          val _tmpChannelName: String
          _tmpChannelName = _stmt.getText(_columnIndexOfChannelName)
          val _tmpProgramTitle: String
          _tmpProgramTitle = _stmt.getText(_columnIndexOfProgramTitle)
          val _tmpStartMillis: Long
          _tmpStartMillis = _stmt.getLong(_columnIndexOfStartMillis)
          val _tmpEndMillis: Long
          _tmpEndMillis = _stmt.getLong(_columnIndexOfEndMillis)
          val _tmpAlarmRequestCode: Int
          _tmpAlarmRequestCode = _stmt.getLong(_columnIndexOfAlarmRequestCode).toInt()
          val _tmpPlaylistId: String?
          if (_stmt.isNull(_columnIndexOfPlaylistId)) {
            _tmpPlaylistId = null
          } else {
            _tmpPlaylistId = _stmt.getText(_columnIndexOfPlaylistId)
          }
          _item =
              ReminderEntity(_tmpReminderKey,_tmpChannelName,_tmpProgramTitle,_tmpStartMillis,_tmpEndMillis,_tmpAlarmRequestCode,_tmpPlaylistId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting a key that is not present removes nothing and raises no error.
   */
  public override suspend fun delete(reminderKey: String): Unit {
    val _sql: String = "DELETE FROM reminder WHERE reminderKey = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reminderKey)
        // DELETE returns no rows, so a single step executes it.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row; active observeAll collectors then get an empty list and observeIsSet
   * collectors get false.
   */
  public override suspend fun clear(): Unit {
    val _sql: String = "DELETE FROM reminder"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps straight to text or integer and needs no type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
