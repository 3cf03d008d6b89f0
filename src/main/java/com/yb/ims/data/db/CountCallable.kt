/*
 * Runs a prepared single-value query against the DAO's database and returns the first column of
 * the first row as an Int, or 0 when there is no row.
 */
package com.yb.ims.data.db

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

internal class CountCallable(
  private val `dao`: DatabaseDao_Impl,
  private val statement: RoomSQLiteQuery,
) : Callable<Int> {
  public override fun call(): Int {
    val _cursor: Cursor = query(`dao`.__db, statement, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      // The statement goes back to Room's query pool here, so callers must not use it after call
      // returns.
      statement.release()
    }
  }
}
