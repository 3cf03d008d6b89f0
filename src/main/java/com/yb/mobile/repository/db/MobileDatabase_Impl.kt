/*
 * Implements the Room database for six tables: it opens the SQLite file through the configured
 * helper factory, creates the tables on a fresh file, checks that each existing table still has
 * the expected columns, and hands out one shared DAO. Room calls createOpenHelper, and the
 * RoomOpenHelper built there drives the delegate. On first creation it calls createAllTables and
 * then onCreate; during upgrades it calls onPreMigrate, onPostMigrate and onValidateSchema; on
 * every open it calls onOpen. The same six table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means changing all five places.
 */
package com.yb.mobile.repository.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class MobileDatabase_Impl : MobileDatabase() {
  @JvmField
  @Volatile
  var _mobileDao: MobileDao_Impl? = null

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(24) gives schema version 24, which RoomOpenHelper compares with the file's stored
    // version to choose between creating, migrating or simply opening. The first hash string
    // passed after the delegate is the same text that createAllTables writes into
    // room_master_table, and later opens compare the two.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(24) {
      // Runs when the file has no tables yet; IF NOT EXISTS skips a table that already exists
      // instead of failing. Column names, types, NOT NULL flags and primary keys here must agree
      // with onValidateSchema, or validation fails after a migration.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmojiCollectionE` (`id` TEXT NOT NULL, `requestId` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `style` TEXT NOT NULL, `status` TEXT NOT NULL, `profileImageUrl` TEXT NOT NULL, `imageList` TEXT NOT NULL, `idList` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `targetGenerateCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // AUTOINCREMENT makes SQLite assign ids larger than any used before in this table, so a
        // deleted row's id is not handed out again; none of the other INTEGER keys here carries
        // it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmojiSquareBannerE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageUrl` TEXT NOT NULL, `jumpLinkUrlAndriod` TEXT NOT NULL, `jumpLinkUrlH5` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `MemeGunsTemplateE` (`id` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `userId` TEXT NOT NULL, `memeGunsType` TEXT NOT NULL, `templateName` TEXT NOT NULL, `coverImageUrl` TEXT NOT NULL, `dynamicCoverImageUrl` TEXT NOT NULL, `useCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateGroup` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `offset` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmojiInSquareE` (`id` INTEGER NOT NULL, `emojiId` INTEGER NOT NULL, `publishTime` INTEGER NOT NULL, `templateUseCount` INTEGER NOT NULL, `contentName` TEXT NOT NULL, `contentType` TEXT NOT NULL, `emojiUrl` TEXT NOT NULL, `publishUserName` TEXT NOT NULL, `squareName` TEXT NOT NULL, `emojiLikeCount` INTEGER NOT NULL, `likedByMyself` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `TextAiAgentInfoE` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, `count` INTEGER NOT NULL, `agentChar` TEXT NOT NULL, `appId` TEXT NOT NULL, `code` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table keeps a single row whose identity_hash is read on later opens; INSERT
        // OR REPLACE overwrites that row instead of failing when it already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0208aa38cf398c4c098645f7fc06c032')")
      }

      // Used when Room rebuilds the database from scratch, such as a destructive fallback. IF
      // EXISTS lets it run on a file where some of the six tables are missing, and
      // room_master_table is left in place.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `EmojiCollectionE`")
        db.execSQL("DROP TABLE IF EXISTS `EmojiSquareBannerE`")
        db.execSQL("DROP TABLE IF EXISTS `MemeGunsTemplateE`")
        db.execSQL("DROP TABLE IF EXISTS `TemplateGroup`")
        db.execSQL("DROP TABLE IF EXISTS `EmojiInSquareE`")
        db.execSQL("DROP TABLE IF EXISTS `TextAiAgentInfoE`")
        // nothing is dispatched to registered callbacks
      }

      // Called after createAllTables on a freshly created file; it inserts no seed rows, so all
      // six tables start empty.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        // nothing is dispatched to registered callbacks
      }

      // The invalidation tracker starts watching the six tables on the opened database.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        this@MobileDatabase_Impl.internalInitInvalidationTracker(db)
        // nothing is dispatched to registered callbacks
      }

      // Nothing to restore after migration, because none of the six tables is an FTS table whose
      // sync triggers would need recreating.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Runs before any migration step and removes Room's FTS sync triggers. The empty
      // shadow-table map in createInvalidationTracker shows this database has no FTS tables.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. The order is EmojiCollectionE, EmojiSquareBannerE, MemeGunsTemplateE,
      // TemplateGroup, EmojiInSquareE, then TextAiAgentInfoE. The first mismatch returns a failed
      // result at once, so the tables after it go unchecked.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Sized to the 11 columns of the CREATE statement. The primary-key position (fourth Column
        // argument) is 1 only for id, the single PRIMARY KEY column; every other column has 0.
        val _columnsEmojiCollectionE: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsEmojiCollectionE.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsEmojiCollectionE.put("requestId", TableInfo.Column("requestId", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("style", TableInfo.Column("style", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("profileImageUrl", TableInfo.Column("profileImageUrl", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("imageList", TableInfo.Column("imageList", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("idList", TableInfo.Column("idList", "TEXT", true, 0, null, 1))
        _columnsEmojiCollectionE.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, 1))
        _columnsEmojiCollectionE.put("targetGenerateCount", TableInfo.Column("targetGenerateCount", "INTEGER", true, 0, null, 1))
        // Both sets are empty because this table declares no foreign keys or indices; an index
        // found in the file would count as a difference.
        val _foreignKeysEmojiCollectionE: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEmojiCollectionE: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEmojiCollectionE: TableInfo = TableInfo("EmojiCollectionE", _columnsEmojiCollectionE, _foreignKeysEmojiCollectionE, _indicesEmojiCollectionE)
        // TableInfo.read inspects the table as it exists in the opened file, including any changes
        // a migration made.
        val _existingEmojiCollectionE: TableInfo = TableInfo.read(db, "EmojiCollectionE")
        // Columns are compared by name, type affinity, NOT NULL flag and primary-key position.
        // Each expected default is null because the CREATE statement has no DEFAULT clause.
        if (!_infoEmojiCollectionE.equals(_existingEmojiCollectionE)) {
          // The message names the table and its entity class and prints both TableInfo values, so
          // the differing column shows up by comparing Expected with Found.
          return RoomOpenHelper.ValidationResult(false, "EmojiCollectionE(com.yb.mobile.repository.db.EmojiCollectionE).\n"
              + " Expected:\n" + _infoEmojiCollectionE + "\n"
              + " Found:\n" + _existingEmojiCollectionE)
        }
        // id still has primary-key position 1 despite AUTOINCREMENT; the column description
        // compared here has no field for that keyword.
        val _columnsEmojiSquareBannerE: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsEmojiSquareBannerE.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsEmojiSquareBannerE.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1))
        // The map key and the column name must match the CREATE statement character for character,
        // or the lookup against the file's columns fails.
        _columnsEmojiSquareBannerE.put("jumpLinkUrlAndriod", TableInfo.Column("jumpLinkUrlAndriod", "TEXT", true, 0, null, 1))
        _columnsEmojiSquareBannerE.put("jumpLinkUrlH5", TableInfo.Column("jumpLinkUrlH5", "TEXT", true, 0, null, 1))
        val _foreignKeysEmojiSquareBannerE: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEmojiSquareBannerE: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEmojiSquareBannerE: TableInfo = TableInfo("EmojiSquareBannerE", _columnsEmojiSquareBannerE, _foreignKeysEmojiSquareBannerE, _indicesEmojiSquareBannerE)
        val _existingEmojiSquareBannerE: TableInfo = TableInfo.read(db, "EmojiSquareBannerE")
        if (!_infoEmojiSquareBannerE.equals(_existingEmojiSquareBannerE)) {
          return RoomOpenHelper.ValidationResult(false, "EmojiSquareBannerE(com.yb.mobile.repository.db.EmojiSquareBannerE).\n"
              + " Expected:\n" + _infoEmojiSquareBannerE + "\n"
              + " Found:\n" + _existingEmojiSquareBannerE)
        }
        // Eight columns with id as the only key, matching the MemeGunsTemplateE CREATE statement
        // column for column.
        val _columnsMemeGunsTemplateE: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsMemeGunsTemplateE.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMemeGunsTemplateE.put("seq", TableInfo.Column("seq", "INTEGER", true, 0, null, 1))
        _columnsMemeGunsTemplateE.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        _columnsMemeGunsTemplateE.put("memeGunsType", TableInfo.Column("memeGunsType", "TEXT", true, 0, null, 1))
        _columnsMemeGunsTemplateE.put("templateName", TableInfo.Column("templateName", "TEXT", true, 0, null, 1))
        _columnsMemeGunsTemplateE.put("coverImageUrl", TableInfo.Column("coverImageUrl", "TEXT", true, 0, null, 1))
        _columnsMemeGunsTemplateE.put("dynamicCoverImageUrl", TableInfo.Column("dynamicCoverImageUrl", "TEXT", true, 0, null, 1))
        _columnsMemeGunsTemplateE.put("useCount", TableInfo.Column("useCount", "INTEGER", true, 0, null, 1))
        val _foreignKeysMemeGunsTemplateE: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMemeGunsTemplateE: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMemeGunsTemplateE: TableInfo = TableInfo("MemeGunsTemplateE", _columnsMemeGunsTemplateE, _foreignKeysMemeGunsTemplateE, _indicesMemeGunsTemplateE)
        val _existingMemeGunsTemplateE: TableInfo = TableInfo.read(db, "MemeGunsTemplateE")
        if (!_infoMemeGunsTemplateE.equals(_existingMemeGunsTemplateE)) {
          return RoomOpenHelper.ValidationResult(false, "MemeGunsTemplateE(com.yb.mobile.repository.db.MemeGunsTemplateE).\n"
              + " Expected:\n" + _infoMemeGunsTemplateE + "\n"
              + " Found:\n" + _existingMemeGunsTemplateE)
        }
        // Matches the three properties of TemplateGroup: non-null Int id and offset map to INTEGER
        // NOT NULL and String name to TEXT NOT NULL. Its @PrimaryKey gives id position 1.
        val _columnsTemplateGroup: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsTemplateGroup.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTemplateGroup.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsTemplateGroup.put("offset", TableInfo.Column("offset", "INTEGER", true, 0, null, 1))
        val _foreignKeysTemplateGroup: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTemplateGroup: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTemplateGroup: TableInfo = TableInfo("TemplateGroup", _columnsTemplateGroup, _foreignKeysTemplateGroup, _indicesTemplateGroup)
        val _existingTemplateGroup: TableInfo = TableInfo.read(db, "TemplateGroup")
        if (!_infoTemplateGroup.equals(_existingTemplateGroup)) {
          return RoomOpenHelper.ValidationResult(false, "TemplateGroup(com.yb.mobile.repository.db.TemplateGroup).\n"
              + " Expected:\n" + _infoTemplateGroup + "\n"
              + " Found:\n" + _existingTemplateGroup)
        }
        // Eleven columns; as in EmojiCollectionE, only id has a nonzero key position.
        val _columnsEmojiInSquareE: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsEmojiInSquareE.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsEmojiInSquareE.put("emojiId", TableInfo.Column("emojiId", "INTEGER", true, 0, null, 1))
        _columnsEmojiInSquareE.put("publishTime", TableInfo.Column("publishTime", "INTEGER", true, 0, null, 1))
        _columnsEmojiInSquareE.put("templateUseCount", TableInfo.Column("templateUseCount", "INTEGER", true, 0, null, 1))
        _columnsEmojiInSquareE.put("contentName", TableInfo.Column("contentName", "TEXT", true, 0, null, 1))
        _columnsEmojiInSquareE.put("contentType", TableInfo.Column("contentType", "TEXT", true, 0, null, 1))
        _columnsEmojiInSquareE.put("emojiUrl", TableInfo.Column("emojiUrl", "TEXT", true, 0, null, 1))
        _columnsEmojiInSquareE.put("publishUserName", TableInfo.Column("publishUserName", "TEXT", true, 0, null, 1))
        _columnsEmojiInSquareE.put("squareName", TableInfo.Column("squareName", "TEXT", true, 0, null, 1))
        _columnsEmojiInSquareE.put("emojiLikeCount", TableInfo.Column("emojiLikeCount", "INTEGER", true, 0, null, 1))
        _columnsEmojiInSquareE.put("likedByMyself", TableInfo.Column("likedByMyself", "INTEGER", true, 0, null, 1))
        val _foreignKeysEmojiInSquareE: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEmojiInSquareE: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEmojiInSquareE: TableInfo = TableInfo("EmojiInSquareE", _columnsEmojiInSquareE, _foreignKeysEmojiInSquareE, _indicesEmojiInSquareE)
        val _existingEmojiInSquareE: TableInfo = TableInfo.read(db, "EmojiInSquareE")
        if (!_infoEmojiInSquareE.equals(_existingEmojiInSquareE)) {
          return RoomOpenHelper.ValidationResult(false, "EmojiInSquareE(com.yb.mobile.repository.db.EmojiInSquareE).\n"
              + " Expected:\n" + _infoEmojiInSquareE + "\n"
              + " Found:\n" + _existingEmojiInSquareE)
        }
        // Mirrors TextAiAgentInfoE: Long id and Int count map to INTEGER, and the five String
        // properties map to TEXT. All are NOT NULL because none of the properties is nullable.
        val _columnsTextAiAgentInfoE: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsTextAiAgentInfoE.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTextAiAgentInfoE.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsTextAiAgentInfoE.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsTextAiAgentInfoE.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, 1))
        _columnsTextAiAgentInfoE.put("agentChar", TableInfo.Column("agentChar", "TEXT", true, 0, null, 1))
        _columnsTextAiAgentInfoE.put("appId", TableInfo.Column("appId", "TEXT", true, 0, null, 1))
        _columnsTextAiAgentInfoE.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        val _foreignKeysTextAiAgentInfoE: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTextAiAgentInfoE: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTextAiAgentInfoE: TableInfo = TableInfo("TextAiAgentInfoE", _columnsTextAiAgentInfoE, _foreignKeysTextAiAgentInfoE, _indicesTextAiAgentInfoE)
        val _existingTextAiAgentInfoE: TableInfo = TableInfo.read(db, "TextAiAgentInfoE")
        if (!_infoTextAiAgentInfoE.equals(_existingTextAiAgentInfoE)) {
          return RoomOpenHelper.ValidationResult(false, "TextAiAgentInfoE(com.yb.mobile.repository.db.TextAiAgentInfoE).\n"
              + " Expected:\n" + _infoTextAiAgentInfoE + "\n"
              + " Found:\n" + _existingTextAiAgentInfoE)
        }
        // Reached only when every one of the six tables matched its expected description.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0208aa38cf398c4c098645f7fc06c032", "a06fdc29ea5ed24620dd9a19ae832699")
    // The open callback built above is set as the builder's callback before build() produces the
    // configuration. The configured factory then turns that configuration into the helper that is returned.
    val _builder: SupportSQLiteOpenHelper.Configuration.Builder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
    // A null name gives an in-memory database; otherwise it is the name of the database file.
    _builder.name(config.name)
    _builder.callback(_openCallback)
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = _builder.build()
    // `!!` throws NullPointerException if the configuration has no helper factory. Otherwise the
    // factory alone decides which helper implementation opens the database.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  /**
   * Returns a new empty list because no automatic migrations are declared. Version changes
   * therefore rely on Migration objects or fallback options set on the database builder.
   */
  public override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: ArrayList<Migration> = ArrayList<Migration>()
    return _autoMigrations
  }

  /**
   * Empty set, in step with getAutoMigrations: no AutoMigrationSpec instances have to be supplied
   * when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Maps the DAO interface to an empty list, so Room expects no type converter instances for
   * MobileDao; every column here is plain INTEGER or TEXT.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(MobileDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * The empty shadow-table map means no FTS tables and the empty view map means no database views.
   * Queries observed through the tracker are invalidated only by writes to the six names listed.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "EmojiCollectionE",
        "EmojiSquareBannerE", "MemeGunsTemplateE", "TemplateGroup", "EmojiInSquareE",
        "TextAiAgentInfoE")
  }

  /**
   * Deletes every row of the six tables in one transaction; the tables themselves stay.
   */
  public override fun clearAllTables() {
    // false tells performClear that no foreign keys need handling around the deletes, which holds
    // because no table here declares any.
    super.performClear(false, "EmojiCollectionE", "EmojiSquareBannerE", "MemeGunsTemplateE",
        "TemplateGroup", "EmojiInSquareE", "TextAiAgentInfoE")
  }

  /**
   * Double-checked locking: the unlocked check returns the cached DAO. Otherwise the second check
   * under the lock on this database ensures only one MobileDao_Impl is created even when two
   * threads arrive together, and every caller receives that same instance.
   */
  public override fun mobileDao(): MobileDao {
    if (_mobileDao != null) {
      return _mobileDao!!
    } else {
      synchronized(this) {
        if(_mobileDao == null) {
          _mobileDao = MobileDao_Impl(this)
        }
        return _mobileDao!!
      }
    }
  }
}
