/*
 * Shared statement that deletes the t_data row whose id equals its single bound parameter.
 */
package com.yb.ims.data.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteByIdStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM t_data WHERE id=?"
}
