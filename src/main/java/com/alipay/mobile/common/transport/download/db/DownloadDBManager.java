/*
 * Process-wide facade that owns one DownloadDBDao and forwards each record operation to it
 * unchanged. getInstance uses double-checked locking on the volatile field. It stores the Context
 * and DAO before publishing the instance, so other threads never see a half-built manager. Because
 * only one manager exists, all calls made through it share one DAO and that DAO's per-instance
 * lock.
 */
package com.alipay.mobile.common.transport.download.db;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 下载DB管理类
 *
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-transport", Product=":android-phone-mobilesdk-transport", ExportJarName="unknown", Level="base-component")
public class DownloadDBManager
{
    public DownloadDBDao                         dao;
    
    public Context                               mContext;
    
    /** DownloadDBManager实例 */
    public static volatile DownloadDBManager     instance;

    /**
     * Private, so getInstance is the only way to create a manager.
     */
    private DownloadDBManager()
    {
    }
    
    public static final DownloadDBManager getInstance(Context context)
    {
        // Once built, later calls ignore their Context and return the first manager.
        if (instance != null)
            return instance;
        
        synchronized (DownloadDBManager.class)
        {
            if (instance != null)
                return instance;
            DownloadDBManager manager = new DownloadDBManager();
            manager.mContext = context;
            manager.dao = new DownloadDBDao(context);
            // Assigned only after both fields are set, so a thread reading the volatile field sees
            // a ready dao.
            instance = manager;
            return manager;
        }
    }
    
    public void deleteRecord(String urlPathMd5){
      dao.deleteRecord(urlPathMd5);
    }

    public void deleteRecordByURL(String url){
      dao.deleteRecordByURL(url);
    }
    
    public boolean insertOrUpdateRecord(DownloadProfile downloadProfile){
      return dao.insertOrUpdateRecord(downloadProfile);
    }
    

    public List<DownloadProfile> queryAllRecords(){
      return dao.queryAllRecords();
    }
     
    

    /**
     * A null result means no match, two empty keys, or an error; md5 is preferred over url.
     */
    public DownloadProfile queryRecord(String urlPathMd5, String url){
      return dao.queryRecord(urlPathMd5, url);
    }
}
