/*
 * Runs the EpgProgrammeDao queries as prepared SQLite statements. One insert adapter, built once
 * in init, binds each entity's ten columns in a fixed order. forPlaylist looks up column indices
 * by name and maps each row back to an EpgProgrammeEntity, and deleteForPlaylist runs one
 * statement. replaceForPlaylist wraps the interface's delete-then-insert body in a transaction,
 * and the hand-prepared statements are closed in finally blocks even when a bind or step throws.
 */
package com.zalvirix.android.core.data.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvirix.android.core.data.db.entity.EpgProgrammeEntity
import kotlin.reflect.KClass

/**
 * Room DAO for the `epg_programme` table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EpgProgrammeDao_Impl(
  __db: RoomDatabase,
) : EpgProgrammeDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfEpgProgrammeEntity: EntityInsertAdapter<EpgProgrammeEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfEpgProgrammeEntity = object : EntityInsertAdapter<EpgProgrammeEntity>() {
      // An id of 0 becomes NULL through nullif, so SQLite assigns a fresh rowid.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `epg_programme` (`id`,`playlistId`,`channelId`,`title`,`description`,`startMillis`,`endMillis`,`category`,`dispatcharrProgramId`,`fetchedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 10 must follow the column list in createQuery; swapping two binds of
      // the same type would store values in the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: EpgProgrammeEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.playlistId)
        statement.bindText(3, entity.channelId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.description)
        statement.bindLong(6, entity.startMillis)
        statement.bindLong(7, entity.endMillis)
        statement.bindText(8, entity.category)
        // A null program id is bound as SQL NULL, and forPlaylist turns NULL back into null, so
        // the absence survives a round trip.
        val _tmpDispatcharrProgramId: Int? = entity.dispatcharrProgramId
        if (_tmpDispatcharrProgramId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpDispatcharrProgramId.toLong())
        }
        statement.bindLong(10, entity.fetchedAt)
      }
    }
  }

  /**
   * The write runs in a transaction, so if any row fails, for example a nonzero id that already
   * exists hitting OR ABORT, none of the list is kept.
   */
  public override suspend fun insertAll(rows: List<EpgProgrammeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEpgProgrammeEntity.insert(_connection, rows)
  }

  /**
   * The interface's own body runs inside one transaction, so a failed insert keeps the old rows.
   */
  public override suspend fun replaceForPlaylist(playlistId: String, rows: List<EpgProgrammeEntity>): Unit = performInTransactionSuspending(__db) {
    // The body calls deleteForPlaylist and then insertAll on this object; both run within this
    // outer transaction, so the delete commits only if the insert succeeds.
    super@EpgProgrammeDao_Impl.replaceForPlaylist(playlistId, rows)
  }

  public override suspend fun forPlaylist(playlistId: String): List<EpgProgrammeEntity> {
    val _sql: String = "SELECT * FROM epg_programme WHERE playlistId = ? ORDER BY startMillis ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        // Indices are resolved by name, so the order of columns in SELECT * does not matter; a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfStartMillis: Int = getColumnIndexOrThrow(_stmt, "startMillis")
        val _columnIndexOfEndMillis: Int = getColumnIndexOrThrow(_stmt, "endMillis")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfDispatcharrProgramId: Int = getColumnIndexOrThrow(_stmt, "dispatcharrProgramId")
        val _columnIndexOfFetchedAt: Int = getColumnIndexOrThrow(_stmt, "fetchedAt")
        val _result: MutableList<EpgProgrammeEntity> = mutableListOf()
        // step returns false past the last row, so a playlist with no cached guide yields an empty
        // list.
        while (_stmt.step()) {
          _result.add(EpgProgrammeEntity(
            _stmt.getLong(_columnIndexOfId),
            _stmt.getText(_columnIndexOfPlaylistId),
            _stmt.getText(_columnIndexOfChannelId),
            _stmt.getText(_columnIndexOfTitle),
            _stmt.getText(_columnIndexOfDescription),
            _stmt.getLong(_columnIndexOfStartMillis),
            _stmt.getLong(_columnIndexOfEndMillis),
            _stmt.getText(_columnIndexOfCategory),
            if (_stmt.isNull(_columnIndexOfDispatcharrProgramId)) null else _stmt.getLong(_columnIndexOfDispatcharrProgramId).toInt(),
            _stmt.getLong(_columnIndexOfFetchedAt),
          ))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteForPlaylist(playlistId: String) {
    val _sql: String = "DELETE FROM epg_programme WHERE playlistId = ?"
    // Deleting for a playlist with no rows changes nothing and does not fail.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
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
