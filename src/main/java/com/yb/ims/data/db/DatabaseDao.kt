/*
 * Room access to t_data. insert returns the new row's rowid, which getById reads back.
 */
package com.yb.ims.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DatabaseDao {
    @Insert
    suspend fun insert(bean: DatabaseBean): Long

    /**
     * Rows are matched by primary key; beans absent from the table are ignored.
     */
    @Delete
    suspend fun deleteAll(entities: List<DatabaseBean>)

    @Query("SELECT * FROM t_data")
    suspend fun getAll(): List<DatabaseBean>

    /**
     * The integer primary key id aliases SQLite's rowid, so this also matches id.
     */
    @Query("SELECT * FROM t_data WHERE rowId=:rowId LIMIT 1")
    suspend fun getById(rowId: Long): DatabaseBean?

    @Query("DELETE FROM t_data WHERE id=:id")
    suspend fun deleteById(id: Int)

    @Query("SELECT COUNT(*) FROM t_data")
    suspend fun count(): Int
}
