/*
 * Room database for t_data with one process-wide instance. Opening it after a version change
 * without a migration drops and recreates the table, losing its rows.
 */
package com.yb.ims.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/** The keyboard's clipboard/draft history (table t_data); Database_Impl is its hand-kept Room code. */
@TypeConverters(DatabaseBean.Converters::class)
@androidx.room.Database(entities = [DatabaseBean::class], version = 4, exportSchema = false)
abstract class Database : RoomDatabase() {

    abstract fun getDatabaseDao(): DatabaseDao

    companion object {
        @Volatile
        private var instance: Database? = null

        /**
         * Double-checked locking on the volatile field builds the database once. It uses the
         * application context rather than the caller's.
         */
        fun get(context: Context): Database = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, Database::class.java, "database")
                .fallbackToDestructiveMigration()
                .build().also { instance = it }
        }
    }
}
