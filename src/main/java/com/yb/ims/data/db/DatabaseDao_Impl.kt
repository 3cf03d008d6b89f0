/*
 * Implements DatabaseDao over the t_data table by passing each operation to
 * CoroutinesRoom.execute, which suspends the caller while a Callable does the blocking SQLite
 * work. Writes pass true for the transaction flag and also open their own transaction. Reads
 * acquire a RoomSQLiteQuery, run it through query, and map cursor columns by name into
 * DatabaseBean. The init block builds the adapters and shared statements on the same RoomDatabase.
 * DeleteEntitiesCallable and CountCallable reach back into __db and the deletion adapter, so those
 * fields are internal rather than private.
 */
package com.yb.ims.data.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

public class DatabaseDao_Impl(
  __db: RoomDatabase,
) : DatabaseDao {
  /**
   * Database that every operation here runs on. It is assigned first in init, before the adapters
   * and statements are built on it.
   */
  internal val __db: RoomDatabase

  /**
   * Binds one DatabaseBean into InsertAdapter's SQL and returns the new row id.
   */
  private val __insertionAdapterOfDatabaseBean: EntityInsertionAdapter<DatabaseBean>

  /**
   * Deletes beans by id alone. It is internal so DeleteEntitiesCallable can call it inside its own
   * transaction.
   */
  internal val __deletionAdapterOfDatabaseBean: EntityDeletionOrUpdateAdapter<DatabaseBean>

  private val __converters: DatabaseBean.Converters = DatabaseBean.Converters()

  /**
   * Reusable DELETE-by-id statement. Each instance acquired in deleteById must be released back to
   * it.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfDatabaseBean = InsertAdapter(this, __db)
    this.__deletionAdapterOfDatabaseBean = DeleteAdapter(db = __db)
    // Constructed but not kept
    UpdateAdapter(this, __db)
    UpdateTextStatement(__db)
    UpdatePinnedStatement(__db)
    DeleteByTextStatement(__db)
    this.__preparedStmtOfDeleteById = DeleteByIdStatement(__db)
    // Constructed but not kept
    DeleteAllStatement(__db)
    DeleteUnpinnedStatement(__db)
  }

  /**
   * If a constraint conflict occurs under INSERT OR ABORT, insertAndReturnId throws,
   * setTransactionSuccessful is skipped, and endTransaction rolls the insert back.
   */
  public override suspend fun insert(bean: DatabaseBean): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfDatabaseBean.insertAndReturnId(bean)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Hands the list to DeleteEntitiesCallable so all rows are removed in one transaction. An empty
   * list commits with no rows changed.
   */
  public override suspend fun deleteAll(entities: List<DatabaseBean>): Unit =
      CoroutinesRoom.execute(__db, true, DeleteEntitiesCallable(this, entities))

  /**
   * Reads every row of t_data in cursor order. An empty table yields an empty list, not null.
   */
  public override suspend fun getAll(): List<DatabaseBean> {
    val _sql: String = "SELECT * FROM t_data"
    // The statement has no bind arguments. The Callable's finally releases it only after the
    // cursor closes.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The false flag runs the read without a transaction, and the CancellationSignal lets a
    // cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object :
        Callable<List<DatabaseBean>> {
      public override fun call(): List<DatabaseBean> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Columns are looked up by name, so a missing column throws instead of silently reading
          // the wrong index.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfHtml: Int = getColumnIndexOrThrow(_cursor, "html")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time")
          val _cursorIndexOfPinned: Int = getColumnIndexOrThrow(_cursor, "pinned")
          // The list is presized to the row count. moveToNext starts before the first row, so the
          // loop visits each row once.
          val _result: MutableList<DatabaseBean> = ArrayList<DatabaseBean>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DatabaseBean
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmpHtml: String?
            if (_cursor.isNull(_cursorIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _cursor.getString(_cursorIndexOfHtml)
            }
            val _tmpType: DatabaseBean.BeanType?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType)
            }
            // type is stored as the enum ordinal
            _tmpType = if (_tmp == null) null else DatabaseBean.BeanType.values()[_tmp]
            // A NULL type column aborts the whole read with this exception. An ordinal at or
            // beyond values().size throws from the array index above.
            if (_tmpType == null) {
              throw IllegalStateException("Expected NON-NULL 'com.yb.ims.data.db.DatabaseBean.BeanType', but it was NULL.")
            }
            val _tmpTime: Long
            _tmpTime = _cursor.getLong(_cursorIndexOfTime)
            val _tmpPinned: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned)
            // Any nonzero value reads as pinned: 1 or 2 gives true, 0 gives false.
            _tmpPinned = _tmp_1 != 0
            _item = DatabaseBean(_tmpId,_tmpText,_tmpHtml,_tmpType,_tmpTime,_tmpPinned)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Filters on rowId, the value insert returns, rather than on the id column. It returns null when
   * nothing matches.
   */
  public override suspend fun getById(rowId: Long): DatabaseBean? {
    val _sql: String = "SELECT * FROM t_data WHERE rowId=? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bind indexes start at 1, and this fills the query's only placeholder.
    _statement.bindLong(_argIndex, rowId)
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object :
        Callable<DatabaseBean?> {
      public override fun call(): DatabaseBean? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfHtml: Int = getColumnIndexOrThrow(_cursor, "html")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_cursor, "time")
          val _cursorIndexOfPinned: Int = getColumnIndexOrThrow(_cursor, "pinned")
          val _result: DatabaseBean?
          if (_cursor.moveToFirst()) {
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmpHtml: String?
            if (_cursor.isNull(_cursorIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _cursor.getString(_cursorIndexOfHtml)
            }
            val _tmpType: DatabaseBean.BeanType?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType)
            }
            // type is stored as the enum ordinal
            _tmpType = if (_tmp == null) null else DatabaseBean.BeanType.values()[_tmp]
            if (_tmpType == null) {
              throw IllegalStateException("Expected NON-NULL 'com.yb.ims.data.db.DatabaseBean.BeanType', but it was NULL.")
            }
            val _tmpTime: Long
            _tmpTime = _cursor.getLong(_cursorIndexOfTime)
            val _tmpPinned: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfPinned)
            _tmpPinned = _tmp_1 != 0
            _result = DatabaseBean(_tmpId,_tmpText,_tmpHtml,_tmpType,_tmpTime,_tmpPinned)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Deletes by the id column. An id with no matching row changes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Int): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // acquire lends out the shared compiled statement. The outer finally returns it even when
      // the delete or the transaction throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteById.release(_stmt)
      }
    }
  })

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM t_data"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // CountCallable closes the cursor and releases _statement itself, so nothing here releases it.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), CountCallable(this, _statement))
  }
}
