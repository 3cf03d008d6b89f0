/*
 * Shared statement that deletes rows whose pinned is 0. Rows with nonzero pinned are kept, and so
 * are rows with NULL pinned, since NOT NULL is not true.
 */
package com.yb.ims.data.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteUnpinnedStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM t_data WHERE NOT pinned"
}
