/*
 * Writes every column of a DatabaseBean back to the t_data row with the same id, using UPDATE OR
 * ABORT. A constraint conflict throws and leaves the row unchanged. Text, html, and type become
 * NULL when they are null in the bean.
 */
package com.yb.ims.data.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class UpdateAdapter(
  private val `dao`: DatabaseDao_Impl,
  db: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<DatabaseBean>(db) {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `t_data` SET `id` = ?,`text` = ?,`html` = ?,`type` = ?,`time` = ?,`pinned` = ? WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: DatabaseBean) {
    statement.bindLong(1, entity.id.toLong())
    if (entity.text == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, entity.text)
    }
    if (entity.html == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, entity.html)
    }
    // type is stored as the enum ordinal
    val _tmp: Int? = entity.type?.ordinal
    if (_tmp == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmp.toLong())
    }
    statement.bindLong(5, entity.time)
    val _tmp_1: Int = if (entity.pinned) 1 else 0
    statement.bindLong(6, _tmp_1.toLong())
    // The seventh parameter is the WHERE key, bound from the same id as parameter 1. A bean with
    // id 7 therefore updates row 7 and cannot move it to a new id.
    statement.bindLong(7, entity.id.toLong())
  }
}
