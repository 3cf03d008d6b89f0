/*
 * Opens the single download_cycle_mng.db database at schema version 1 and defines its one table.
 * That table holds each download's url, destination path, etag, last-modified value, md5 key and
 * tmp_ttl, with url, dest_path and url_path_md5 each UNIQUE. getInstance hands out one shared
 * helper per process, and both database getters pass the opened database through
 * disableWalIfNeeded, so a strategy switch can turn write-ahead logging off. onCreate and
 * onUpgrade both drop and recreate the table, so a version change discards every stored record.
 */
package com.alipay.mobile.common.transport.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.transport.strategy.StrategyUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下载DBHelper.
 * 
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-transport", Product=":android-phone-mobilesdk-transport", ExportJarName="unknown", Level="base-component")
public class DownloadDBHelper extends SQLiteOpenHelper {
  
   /**
    * The DAO's insert and update calls use this constant, but its raw SQL strings spell the name
    * out literally, so a rename must change both.
    */
   public static final String TB_NAME           = "download_cycle_mng_table";
  /**
   * 实例
   */
  public static DownloadDBHelper instance;
  
  /**
   * 构造函数
   * @param context
   * @param name
   * @param factory
   * @param version
   */
  public DownloadDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
      super(context, name, factory, version);
  }

  /**
   * 获取单例
   * @param context
   * @return
   */
  public synchronized static DownloadDBHelper getInstance(Context context) {
    // The first Context passed fixes where the database lives for the whole process; later
    // Contexts are ignored.
    if(instance != null) {
      return instance;
    }
    synchronized (DownloadDBHelper.class) {
      if(instance != null) {
        return instance;
      }
      // Constructing the helper does not open the file; that happens on the first
      // getReadableDatabase or getWritableDatabase call.
      instance = new DownloadDBHelper(context, "download_cycle_mng.db", null, 1);
    }
    return instance;
  }
  
  /** 按策略禁用SQLite.WAL特性 **/
  public static void disableWalIfNeeded(SQLiteDatabase db) {
    if (db == null) {
      return;
    }
    try {
      // WAL is turned off only when the strategy asks for it; otherwise the database keeps the
      // mode it was opened with.
      if (!StrategyUtil.isDisableSqliteWAL()) {
        return;
      }
      db.disableWriteAheadLogging();
    } catch (Throwable e) {
      // Errors such as an active transaction blocking the change are logged and swallowed, so the
      // caller still gets its database.
      BifrostModifiers.logThrowable(e, new StringBuilder("[disableWriteAheadLogging] Exception = "), "DownloadDBHelper");
    }
  }

  
  @Override
  public SQLiteDatabase getReadableDatabase() {
      SQLiteDatabase db = super.getReadableDatabase();
      // The strategy is checked on every fetch, not only at the first open.
      disableWalIfNeeded(db);
      return db;
  }

  @Override
  public SQLiteDatabase getWritableDatabase() {
      SQLiteDatabase db = super.getWritableDatabase();
      disableWalIfNeeded(db);
      return db;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db){
  	LogCatUtil.debug("DownloadDBHelper", "downloadDB onCreate.");
    // Dropping first ensures the CREATE cannot fail on a leftover table.
    db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
    // 下载记录表
    String CREATE_DOWNLOADTABLE_SQL = "CREATE TABLE `" + TB_NAME + "` ( "
    + "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
    + "`url` VARCHAR(500) NOT NULL UNIQUE ,  "
    + "`dest_path` VARCHAR(500)  NOT NULL UNIQUE,  "
    + "`etag` VARCHAR(100),  "
    + "`last_modified` VARCHAR(100),  "
    + "`url_path_md5`  VARCHAR(100) NOT NULL UNIQUE,  "
    + "`tmp_ttl` integer);";
    db.execSQL(CREATE_DOWNLOADTABLE_SQL);
  } 
  
  @Override
  public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion){
  	
    if (oldVersion == newVersion) {
      return;
    }
    
    // There is no migration: when the version rises, every stored download record is lost and the
    // table is rebuilt empty.
    db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
    
    // 下载记录表
    String CREATE_DOWNLOADTABLE_SQL = "CREATE TABLE `" + TB_NAME + "` ( "
    + "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "
    + "`url` VARCHAR(500) NOT NULL UNIQUE ,  "
    + "`dest_path` VARCHAR(500)  NOT NULL UNIQUE,  "
    + "`etag` VARCHAR(100),  "
    + "`last_modified` VARCHAR(100),  "
    + "`url_path_md5`  VARCHAR(100) NOT NULL UNIQUE,  "
    + "`tmp_ttl` integer);";
    db.execSQL(CREATE_DOWNLOADTABLE_SQL);
    LogCatUtil.debug("DownloadDBHelper", "downloadDB onUpgrade from " + oldVersion + " to " + newVersion);
  }

}
