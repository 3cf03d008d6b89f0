/*
 * Builds the Room database for a single table, t_data, whose rows hold text, html, type, time and
 * pinned values. createOpenHelper wraps a RoomOpenHelper delegate in a SupportSQLiteOpenHelper
 * made by the configured factory. The delegate creates the table and the master row when the
 * database file is new, and checks the live schema against the expected columns when Room asks for
 * validation. On open, it stores the connection and starts invalidation tracking for t_data.
 * getDatabaseDao lazily creates one DAO per database object and shares it across threads.
 */
package com.yb.ims.data.db

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Collections

@Suppress("DEPRECATION_ERROR") // mDatabase, mCallbacks: kept by Room 2.8 for code of this shape
class Database_Impl : Database() {
    /**
     * Volatile so that the unlocked read in getDatabaseDao sees a DAO fully published by another
     * thread's locked write.
     */
    @Volatile
    @JvmField
    var databaseDaoImpl: DatabaseDao_Impl? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        // There are no full-text shadow tables or views, so both maps are empty and only t_data is
        // watched for change notifications.
        val _shadowTablesMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_data")
    }

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The schema version is 4; RoomOpenHelper compares it with the version stored in the file
        // to choose between creating, migrating or simply opening.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(4) {
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                // This column list must match the columns built in onValidateSchema() below, or
                // validation fails on open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT, `html` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `pinned` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The row with the fixed id 42 holds the identity hash, and INSERT OR REPLACE
                // keeps exactly one such row. Its value equals the first hash string passed to
                // RoomOpenHelper below, which Room compares on each open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ed6e54f12922c499c5bcf0e1c2bdea7')")
            }

            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Only t_data is dropped here; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `t_data`")
                val _callbacks: List<RoomDatabase.Callback>? = this@Database_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                    }
                }
            }

            public override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = this@Database_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                    }
                }
            }

            public override fun onOpen(db: SupportSQLiteDatabase) {
                // The connection is stored before internalInitInvalidationTracker(db) runs, so code
                // reached from it can already use it.
                this@Database_Impl.mDatabase = db
                this@Database_Impl.internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = this@Database_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                    }
                }
            }

            public override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Removes full-text sync triggers before any migration step runs.
                dropFtsSyncTriggers(db)
            }

            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // Each Column gives the name, type, not-null flag, primary-key position and
                // default value. The not-null flag is true for id, type, time and pinned, matching
                // NOT NULL in the CREATE statement, while text and html may hold null.
                val _columnsT_data = HashMap<String, TableInfo.Column>(6)
                // Only id gets 1 as its primary-key position, matching its PRIMARY KEY in the CREATE
                // statement.
                _columnsT_data.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsT_data.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
                _columnsT_data.put("html", TableInfo.Column("html", "TEXT", false, 0, null, 1))
                _columnsT_data.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
                _columnsT_data.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
                _columnsT_data.put("pinned", TableInfo.Column("pinned", "INTEGER", true, 0, null, 1))
                val _foreignKeysT_data = HashSet<TableInfo.ForeignKey>(0)
                val _indicesT_data = HashSet<TableInfo.Index>(0)
                val _infoT_data = TableInfo("t_data", _columnsT_data, _foreignKeysT_data,
                        _indicesT_data)
                val _existingT_data = TableInfo.read(db, "t_data")
                // TableInfo equality compares columns, foreign keys and indices. Any difference,
                // for example a type column that allows null, fails validation with a message that
                // shows both the expected and the found form.
                if (!_infoT_data.equals(_existingT_data)) {
                    return RoomOpenHelper.ValidationResult(false,
                            ("t_data(com.yb.ims.data.db.DatabaseBean).\n"
                            + " Expected:\n" + _infoT_data + "\n"
                            + " Found:\n" + _existingT_data))
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "8ed6e54f12922c499c5bcf0e1c2bdea7", "3d8e64c2410219de866575b25b392c96")
        val context: Context = config.context
        val _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(context)
        _sqliteConfigBuilder.name(config.name)
        _sqliteConfigBuilder.callback(_openCallback)
        val _sqliteConfig = _sqliteConfigBuilder.build()
        // The !! throws if the configuration carries no open-helper factory. The helper it returns
        // drives _openCallback when the database file is opened.
        return config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    }

    public override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // No auto-migrations are declared, so both this list and the required spec set are empty.
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // DatabaseDao is registered with an empty list, so it requires no type converters.
        _typeConvertersMap.put(DatabaseDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    override fun clearAllTables() {
        // Deletes every row of t_data; false tells performClear that no foreign-key handling is
        // needed.
        super.performClear(false, "t_data")
    }

    override fun getDatabaseDao(): DatabaseDao {
        // Double-checked locking: the fast path returns an existing DAO without locking. The null
        // check is repeated inside the lock, so two threads that race here still create only one
        // DAO.
        val existing = databaseDaoImpl
        if (existing != null) {
            return existing
        }
        synchronized(this) {
            if (databaseDaoImpl == null) {
                databaseDaoImpl = DatabaseDao_Impl(this)
            }
            return databaseDaoImpl!!
        }
    }

    companion object {
        const val ZERO = 0
    }
}
