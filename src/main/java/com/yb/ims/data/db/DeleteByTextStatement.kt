/*
 * Shared statement that deletes t_data rows whose text equals its bound parameter. Binding null
 * matches no row, because SQL equality with NULL is never true.
 */
package com.yb.ims.data.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteByTextStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM t_data WHERE text=?"
}
