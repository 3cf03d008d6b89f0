/*
 * Reads and writes the rows of download_cycle_mng_table, one row per download keyed by
 * url_path_md5, through the single shared helper obtained in the constructor. Every public method
 * is synchronized on the instance, so calls on one DAO run one at a time. insertOrUpdateRecord
 * relies on this to check for a row and then insert or update it without another call on the same
 * object slipping in between. Errors raised inside the try blocks are caught and logged, then
 * reported as false or null, or simply swallowed. Queries map columns back into DownloadProfile
 * fields by column name and always close the cursor in finally.
 */
package com.alipay.mobile.common.transport.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载DB访问类
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-transport", Product=":android-phone-mobilesdk-transport", ExportJarName="unknown", Level="base-component")
public class DownloadDBDao {
 
    /** DB实例 */
    public final DownloadDBHelper   dbHelper;
    
    /**
     * 构造函数
     * @param context
     */
  public DownloadDBDao(Context context) {
        // Every DAO gets the process-wide helper, so all instances work on the same database file.
        this.dbHelper = DownloadDBHelper.getInstance(context);
    }
 
    /**
     * 根据url_path_md5删除
     * @param urlPathMd5
     */
    public synchronized void deleteRecord(String urlPathMd5) {
        
        // A null or empty key is ignored without opening the database.
        if(TextUtils.isEmpty(urlPathMd5))
        {
            return;
        }
      
      try{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sqlStr = "DELETE FROM download_cycle_mng_table WHERE url_path_md5 = ? ";
        // The md5 is bound as a parameter rather than concatenated into the SQL; a key with no row
        // simply deletes nothing.
        db.execSQL(sqlStr, new String[] { urlPathMd5 });
        LogCatUtil.info("DownloadDBDao", "delete db,md5=" + urlPathMd5);
      }catch(Exception e){
        LogCatUtil.error("DownloadDBDao", "deleteRecord failed:", e);
      }
    }
 
    
    /**
     * 根据url删除
     * @param url
     */
    public synchronized void deleteRecordByURL(String url) {
        
        // Same guard as deleteRecord; url is UNIQUE in the schema, so at most one row matches.
        if(TextUtils.isEmpty(url))
        {
            return;
        }
      
      try{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sqlStr = "DELETE FROM download_cycle_mng_table WHERE url = ? ";
        db.execSQL(sqlStr, new String[] { url });
      }catch(Exception e){
        LogCatUtil.error("DownloadDBDao", "deleteRecord failed:", e);
      }
    }
     

    
    /**
     * 判断记录是否存在
     * @param urlPathMd5
     * @return
     */
    public synchronized boolean downloadProfileExist(String urlPathMd5) {

        // A null or empty key counts as absent, so insertOrUpdateRecord then takes the insert
        // path.
        if (TextUtils.isEmpty(urlPathMd5))
            return false;
        boolean b_status = false;
        Cursor cursor = null;
        try {
        	SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        	String sqlStr = "SELECT * FROM download_cycle_mng_table WHERE url_path_md5 = ? ";
        	cursor = db.rawQuery(sqlStr, new String[] { urlPathMd5 });
            // A null cursor or zero rows means no record; url_path_md5 is UNIQUE, so a match is
            // exactly one row.
            if (cursor == null || cursor.getCount() <= 0) {
                LogCatUtil.error("DownloadDBDao", "queryRecord fail,md5=" + urlPathMd5);
                b_status = false;
            } else {
            	if(cursor.getCount() > 0)
            	{
            		b_status = true;
            	}
            }
        }catch (Throwable e) {
            // Any Throwable, including a failure to open the database, is reported as "not
            // present".
            LogCatUtil.error("DownloadDBDao", "queryRecord error:", e);
            b_status = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return b_status;
    }
    
    /**
     * 插入记录或者更新
     * @return
     */
    public synchronized boolean insertOrUpdateRecord(DownloadProfile downloadProfile) {
        // The check and the write are two statements, not one transaction; this object's lock
        // keeps other calls on the same DAO out between them. Example: if the md5 is already
        // stored, update rewrites all six columns of that row. Otherwise insert adds a row, and if
        // its url or dest_path already belongs to a row with a different md5, the UNIQUE
        // constraint makes the insert fail and false is returned.
        if(downloadProfileExist(downloadProfile.urlPathMd5))
        {
            return updateRecord(downloadProfile);
        }
        else
        {
            return insertRecord(downloadProfile);
        }
    }
    
    /**
     * 插入记录
     * @return
     */
    public synchronized boolean insertRecord(DownloadProfile downloadProfile) {
     
      boolean b_status = false;
      try{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues obj = new ContentValues();
        obj.put("url", downloadProfile.url);
        obj.put("dest_path", downloadProfile.destPath);
        obj.put("etag", downloadProfile.etag);
        obj.put("last_modified", downloadProfile.lastModified);
        obj.put("url_path_md5", downloadProfile.urlPathMd5);
        obj.put("tmp_ttl", downloadProfile.tmpTTL);
        // insert returns the new row id, or -1 if a UNIQUE or NOT NULL constraint rejects the row;
        // AUTOINCREMENT ids start at 1, so a positive id means success.
        long rawId = db.insert(DownloadDBHelper.TB_NAME, null, obj);
        LogCatUtil.info("DownloadDBDao", "insert db,raw_id=" + rawId + ",value=" + downloadProfile.toString());
        b_status =  rawId > 0 ? true : false;
    }catch(Exception e){
        LogCatUtil.error("DownloadDBDao", "insertRecord", e);
      }
      return b_status;
    } 
    
    /**
     * 更新记录
     * @return
     */
    public synchronized boolean updateRecord(DownloadProfile downloadProfile) {
        
      boolean b_status = false;
      try{
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues obj = new ContentValues();
      obj.put("url", downloadProfile.url);
      obj.put("dest_path", downloadProfile.destPath);
      obj.put("etag", downloadProfile.etag);
      obj.put("last_modified", downloadProfile.lastModified);
      obj.put("url_path_md5", downloadProfile.urlPathMd5);
      obj.put("tmp_ttl", downloadProfile.tmpTTL);
      
      // update returns the count of changed rows: 1 when the md5 row was rewritten, 0 when no row
      // has that md5. A clash with another row's url or dest_path throws, is caught below, and
      // leaves the result false.
      long rawId   = db.update(DownloadDBHelper.TB_NAME, obj, "url_path_md5 = ?", new String[] { downloadProfile.urlPathMd5 });
      LogCatUtil.info("DownloadDBDao", "update db,raw_id=" + rawId + ",value=" + downloadProfile.toString());
      b_status = rawId > 0 ? true : false;
      }catch(Exception e){
        LogCatUtil.error("DownloadDBDao", "updateRecord", e);
      }
      return b_status;
    } 
    
    /**
     * 查询所有记录
     * @return
     */
    public synchronized List<DownloadProfile> queryAllRecords() {
        
        // Stays null for an empty table or an error, so callers must handle null rather than an
        // empty list.
        List<DownloadProfile> downloadProfiles = null;
        Cursor cursor = null;
        try {
        	SQLiteDatabase db = dbHelper.getReadableDatabase();
        	String sqlStr = "SELECT * FROM download_cycle_mng_table";
        	// The statement has no placeholders, so it takes an empty argument array.
        	cursor = db.rawQuery(sqlStr, new String[] {  });
            if (cursor == null || cursor.getCount() <= 0) {
                LogCatUtil.error("DownloadDBDao", "queryRecord all fail");
                return null;
            }
            
            // The list is pre-sized to the row count.
            downloadProfiles = new ArrayList<DownloadProfile>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                DownloadProfile downloadProfile = new DownloadProfile();
                downloadProfile.url = cursor.getString(cursor.getColumnIndex("url"));
                downloadProfile.destPath = cursor.getString(cursor.getColumnIndex("dest_path"));
                downloadProfile.etag = cursor.getString(cursor.getColumnIndex("etag"));
                downloadProfile.lastModified = cursor.getString(cursor.getColumnIndex("last_modified"));
                downloadProfile.tmpTTL = cursor.getInt(cursor.getColumnIndex("tmp_ttl"));
                downloadProfile.urlPathMd5 = cursor.getString(cursor.getColumnIndex("url_path_md5"));
                LogCatUtil.info("DownloadDBDao", "query all record=" + downloadProfile.toString());
                downloadProfiles.add(downloadProfile);
            }
        }catch (Throwable e) {
            LogCatUtil.error("DownloadDBDao", "queryRecord error:", e);
            // A failure partway through discards the rows already read and returns null instead of
            // a partial list.
            downloadProfiles = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadProfiles;
    }
    
    /**
     * 查询记录, 优先按urlPathMd5, 否则按url
     * @param urlPathMd5
     * @param url
     * @return
     */
    public synchronized DownloadProfile queryRecord(String urlPathMd5, String url) {
        
        // At least one key is needed; with both empty there is nothing to match on.
        if(TextUtils.isEmpty(urlPathMd5) && TextUtils.isEmpty(url))
        {
            return null;
        }
        
        DownloadProfile downloadProfile = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sqlStr = "SELECT * FROM download_cycle_mng_table WHERE url_path_md5 = ? ";
            // md5 takes precedence, and url is used only when md5 is null or empty. Example:
            // queryRecord(null, url) searches by url, while queryRecord(md5, url) with a non-empty
            // md5 searches only by md5, even if the url would match a different row.
            String condition = urlPathMd5;
            if (!TextUtils.isEmpty(condition))
            {
                sqlStr = "SELECT * FROM download_cycle_mng_table WHERE url_path_md5 = ? ";
            }
            else
            {
                condition = url;
                sqlStr = "SELECT * FROM download_cycle_mng_table WHERE url = ? ";
            }
            cursor = db.rawQuery(sqlStr, new String[] { condition });
            if (cursor == null || cursor.getCount() <= 0) {
                LogCatUtil.error("DownloadDBDao", "queryRecord fail");
                return null;
            }
            
            // Only the first row is read; both possible key columns are UNIQUE, so there is at
            // most one.
            if (cursor.moveToNext()) {
                downloadProfile = new DownloadProfile();
                downloadProfile.url = cursor.getString(cursor.getColumnIndex("url"));
                downloadProfile.destPath = cursor.getString(cursor.getColumnIndex("dest_path"));
                downloadProfile.etag = cursor.getString(cursor.getColumnIndex("etag"));
                downloadProfile.lastModified = cursor.getString(cursor.getColumnIndex("last_modified"));
                downloadProfile.tmpTTL = cursor.getInt(cursor.getColumnIndex("tmp_ttl"));
                downloadProfile.urlPathMd5 = cursor.getString(cursor.getColumnIndex("url_path_md5"));
                LogCatUtil.info("DownloadDBDao", "record=" + downloadProfile.toString());
            }
        }catch (Throwable e) {
            LogCatUtil.error("DownloadDBDao", "queryRecord error:", e);
            // An error gives the same null result as "not found".
            downloadProfile = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadProfile;
    }
 
}
