/*
 * Shared statement with no parameters that deletes every row in t_data.
 */
package com.yb.ims.data.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteAllStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM t_data"
}
