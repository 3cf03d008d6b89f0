/*
 * Deletes the t_data row whose id matches an entity. Only the id is bound, so other bean fields do
 * not affect which row is removed.
 */
package com.yb.ims.data.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class DeleteAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<DatabaseBean>(db) {
  protected override fun createQuery(): String = "DELETE FROM `t_data` WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: DatabaseBean) {
    statement.bindLong(1, entity.id.toLong())
  }
}
