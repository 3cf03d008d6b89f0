/*
 * Shared statement that sets pinned on the row with the given id. Its parameters are bound in
 * order: first the new pinned value, then the id.
 */
package com.yb.ims.data.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdatePinnedStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "UPDATE t_data SET pinned=? WHERE id=?"
}
