/*
 * Shared statement that replaces text on one row. The new text is bound first and the id second.
 */
package com.yb.ims.data.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateTextStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "UPDATE t_data SET text=? WHERE id=?"
}
