/*
 * Binds a DatabaseBean's six fields in column order into an INSERT OR ABORT on t_data. A
 * constraint conflict aborts the statement and throws, leaving the table unchanged.
 */
package com.yb.ims.data.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class InsertAdapter(
  private val `dao`: DatabaseDao_Impl,
  db: RoomDatabase,
) : EntityInsertionAdapter<DatabaseBean>(db) {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `t_data` (`id`,`text`,`html`,`type`,`time`,`pinned`) VALUES (nullif(?, 0),?,?,?,?,?)"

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
    // pinned is stored as 1 or 0. Reads treat any nonzero value as true.
    val _tmp_1: Int = if (entity.pinned) 1 else 0
    statement.bindLong(6, _tmp_1.toLong())
  }
}
