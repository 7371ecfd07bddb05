/*
 * Runs the FavoriteChannelDao queries as prepared SQLite statements. Inserts go through one
 * adapter built in init. The observe query becomes a Flow that re-runs when favorite_channel
 * changes, and the reads map columns looked up by name. Each hand-prepared statement is closed in
 * a finally block.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvirix.android.core.data.db.entity.FavoriteChannelEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the `favorite_channel` table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class FavoriteChannelDao_Impl(
  __db: RoomDatabase,
) : FavoriteChannelDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFavoriteChannelEntity: EntityInsertAdapter<FavoriteChannelEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfFavoriteChannelEntity = object : EntityInsertAdapter<FavoriteChannelEntity>() {
      // No table references favorite_channel, so replacing a row removes nothing else.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `favorite_channel` (`channelId`,`channelName`,`displayOrder`,`addedAt`) VALUES (?,?,?,?)"

      // Binds follow the column order in createQuery; displayOrder is an Int widened to a long for
      // SQLite.
      protected override fun bind(statement: SQLiteStatement, entity: FavoriteChannelEntity) {
        statement.bindText(1, entity.channelId)
        statement.bindText(2, entity.channelName)
        statement.bindLong(3, entity.displayOrder.toLong())
        statement.bindLong(4, entity.addedAt)
      }
    }
  }

  public override fun observeAll(): Flow<List<FavoriteChannelEntity>> {
    val _sql: String = "SELECT * FROM favorite_channel ORDER BY displayOrder ASC"
    // Room re-runs this block and emits a fresh list after each write to favorite_channel, such as
    // an insert or delete through this DAO.
    return createFlow(__db, false, arrayOf("favorite_channel")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
        val _columnIndexOfDisplayOrder: Int = getColumnIndexOrThrow(_stmt, "displayOrder")
        val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_stmt, "addedAt")
        val _result: MutableList<FavoriteChannelEntity> = mutableListOf()
        // Reading displayOrder back narrows the long to Int, matching how insert widened it.
        while (_stmt.step()) {
          _result.add(FavoriteChannelEntity(
            _stmt.getText(_columnIndexOfChannelId),
            _stmt.getText(_columnIndexOfChannelName),
            _stmt.getLong(_columnIndexOfDisplayOrder).toInt(),
            _stmt.getLong(_columnIndexOfAddedAt),
          ))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isFavorite(channelId: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM favorite_channel WHERE channelId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, channelId)
        // The EXISTS query returns exactly one row; step() guards the read, and any nonzero value
        // counts as true.
        _stmt.step() && _stmt.getLong(0).toInt() != 0
      } finally {
        _stmt.close()
      }
    }
  }

  /** Null while the table is empty. */
  public override suspend fun maxDisplayOrder(): Int? {
    val _sql: String = "SELECT MAX(displayOrder) FROM favorite_channel"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // MAX over no rows still returns one row whose value is NULL, so the isNull check is what
        // yields null rather than 0.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write transaction; with OR REPLACE, an existing row that conflicts on a key is
   * deleted and the new one is written in its place.
   */
  public override suspend fun insert(entity: FavoriteChannelEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavoriteChannelEntity.insert(_connection, entity)
  }

  public override suspend fun delete(channelId: String) {
    val _sql: String = "DELETE FROM favorite_channel WHERE channelId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, channelId)
        // The DELETE returns no rows, so the result of step() is not used; a channel that is not
        // present changes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
