/*
 * Manages the temporary download files in the directory from DownloadUtils.getTmpFileDir and their
 * DownloadDBManager records, deleting a file and its record together. cacheFilesCheck runs a
 * throttled background sweep that drops files past their time-to-live or whose recorded url is
 * listed in the DOWNLOAD_DELETE_FILE config; deleteTmpFile removes the file for one url, and
 * manualDeleteTmp deletes by name fragment or everything. All three skip files whose absolute path
 * is in mCacheFilePathSet, which marks downloads in progress.
 */
package com.alipay.mobile.common.transport.download;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.download.db.DownloadDBManager;
import com.alipay.mobile.common.transport.download.db.DownloadProfile;
import com.alipay.mobile.common.transport.utils.DownloadUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport",
        ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-mobilesdk-transport")
public class DownloadFileManager {

    private DownloadFileManager() {
    }

    /**
     * The context of the first call is kept for the life of the singleton; contexts passed in
     * later calls are ignored.
     */
    public static final DownloadFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadFileManager.class) {
                if (instance == null) {
                    DownloadFileManager manager = new DownloadFileManager();
                    manager.context = context;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public static volatile DownloadFileManager instance;

    /**
     * Time of the last sweep that was actually scheduled; it starts at 0, so the first check
     * passes the interval test.
     */
    public long lastCleanTime;

    /**
     * 30 minutes, 1,800,000 ms, between two scheduled sweeps.
     */
    public final long cleanIntervalMillis = 30 * 60 * 1000;

    /**
     * Minimum lifetime of a temp file in days; a record can raise it but not lower it.
     */
    public final int defaultTmpTtl = 3;

    public Context context;

    /**
     * A path in this shared, synchronized set is never deleted by any method here.
     */
    public static Set<String> mCacheFilePathSet = Collections.synchronizedSet(new HashSet<String>());

    public void cacheFilesCheck() {
        long currentTime = System.currentTimeMillis();
        // A call skipped by this or the next test leaves lastCleanTime unchanged, so the following
        // call tests again.
        if (currentTime - lastCleanTime < cleanIntervalMillis)
            return;
        String deleteFiles = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.DOWNLOAD_DELETE_FILE);
        // A sweep runs when new download is enabled or a delete list is configured; with neither
        // there is nothing to do.
        if (!TransportStrategy.enableNewDownload() && TextUtils.isEmpty(deleteFiles))
            return;
        // Set before the task is queued so calls in the next 30 minutes do not queue a second
        // sweep.
        lastCleanTime = currentTime;
        NetworkAsyncTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogCatUtil.info("DownloadFileManager", "cacheFilesCheck");
                    String deleteFiles = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.DOWNLOAD_DELETE_FILE);
                    String[] deleteUrls = null;
                    if (!TextUtils.isEmpty(deleteFiles)) {
                        // Entries are split on commas with no trimming, so each must equal a
                        // recorded url exactly.
                        deleteUrls = deleteFiles.split(",");
                    }
                    File baseTmpDir = DownloadUtils.getTmpFileDir(context);
                    File[] files = baseTmpDir.listFiles();
                    if (files != null && files.length != 0) {
                        for (int i = 0; i < files.length; i++) {
                            final File tmpFile = files[i];
                            if (tmpFile == null || !tmpFile.exists() || !tmpFile.isFile()) {
                                continue;
                            }
                            if (mCacheFilePathSet.contains(tmpFile.getAbsolutePath())) {
                                LogCatUtil.info("DownloadFileManager", "file is downloading, skip, name=" + tmpFile.getName());
                                continue;
                            }
                            int fileTTL = defaultTmpTtl;
                            // The file name serves as the record key, as in deleteTmpFile where
                            // the file is named by the record's urlPathMd5.
                            DownloadProfile downloadProfile = DownloadDBManager.getInstance(context).queryRecord(tmpFile.getName(), null);
                            Boolean needDelete = false;
                            if (downloadProfile != null) {
                                // A record with tmpTTL 7 keeps the file 7 days; one with 1 still
                                // gets the 3-day default.
                                fileTTL = Math.max(fileTTL, downloadProfile.tmpTTL);
                                if (deleteUrls != null && downloadProfile.url != null) {
                                    for (int j = 0; j < deleteUrls.length; j++) {
                                        String deleteUrl = deleteUrls[j];
                                        if (TextUtils.equals(deleteUrl, downloadProfile.url)) {
                                            needDelete = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            long lastModified = tmpFile.lastModified();
                            // fileTTL is multiplied as a long, so 3 days is 259,200,000 ms past
                            // lastModified; the record is removed whether or not the file delete
                            // succeeds.
                            if (needDelete || (lastModified + fileTTL * 24L * 60 * 60 * 1000 <= System.currentTimeMillis())) {
                                boolean deleteSuccess = tmpFile.delete();
                                DownloadDBManager.getInstance(context).deleteRecord(tmpFile.getName());
                                LogCatUtil.info("DownloadFileManager", "delete file , name=" + tmpFile.getName() + ",result=" + deleteSuccess + ",needDelete=" + needDelete + ",fileTTL=" + fileTTL + ",lastModified=" + lastModified);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogCatUtil.error("DownloadFileManager", "cacheFilesCheck failed=" + e);
                }
            }
        });
    }

    public void deleteTmpFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            LogCatUtil.info("DownloadFileManager", "deleteTmpFile,url=" + url);
            // When the record has a file name the file is deleted directly and the method returns,
            // even if the file is missing, so the fallback below runs only without a usable
            // record.
            DownloadProfile downloadProfile = DownloadDBManager.getInstance(context).queryRecord(null, url);
            if (downloadProfile != null && !TextUtils.isEmpty(downloadProfile.urlPathMd5)) {
                File baseTmpDir = DownloadUtils.getTmpFileDir(context);
                File tmpFile = new File(baseTmpDir, downloadProfile.urlPathMd5);
                if (tmpFile.exists() && tmpFile.isFile()) {
                    if (mCacheFilePathSet.contains(tmpFile.getAbsolutePath())) {
                        LogCatUtil.info("DownloadFileManager", "delete file is downloading, skip, name=" + tmpFile.getName());
                        return;
                    }
                    boolean deleteSuccess = tmpFile.delete();
                    DownloadDBManager.getInstance(context).deleteRecord(tmpFile.getName());
                    LogCatUtil.info("DownloadFileManager", "direct delete file , name=" + tmpFile.getName() + ",result=" + deleteSuccess);
                }
                return;
            }
            // Without a record, the hex form of the url's String hashCode is used as a name
            // fragment, so manualDeleteTmp removes every unlocked temp file whose name contains
            // it.
            String urlMd5 = Integer.toHexString(url.hashCode());
            if (!TextUtils.isEmpty(urlMd5)) {
                manualDeleteTmp(urlMd5);
            }
        } catch (Throwable e) {
            LogCatUtil.error("DownloadFileManager", "deleteTmpFile failed,url=" + url + ",ex=" + e);
        }

    }

    /**
     * Returns the bytes freed, summing the lengths of matched files as read before deletion; an
     * empty or null keyword matches every file in the directory.
     */
    public long manualDeleteTmp(String keyword) {
        long releaseSize = 0;
        LogCatUtil.info("DownloadFileManager", "manualDeleteTmp,md5=" + keyword);
        boolean deleteAll = TextUtils.isEmpty(keyword);
        File baseTmpDir = DownloadUtils.getTmpFileDir(context);
        File[] files = baseTmpDir.listFiles();
        if (files == null || files.length == 0) {
            return releaseSize;
        }
        for (int i = 0; i < files.length; i++) {
            final File tmpFile = files[i];
            String fileName = tmpFile.getName();
            if (mCacheFilePathSet.contains(tmpFile.getAbsolutePath())) {
                LogCatUtil.info("DownloadFileManager", "delete file is downloading, skip, name=" + tmpFile.getName());
                continue;
            }
            // Matching is by substring, so a short keyword can match several files.
            if (deleteAll || tmpFile.getName().contains(keyword)) {
                // size must be read before the file is gone
                long fileSize = tmpFile.length();
                boolean deleteSuccess = tmpFile.delete();
                releaseSize += fileSize;
                DownloadDBManager.getInstance(context).deleteRecord(tmpFile.getName());
                LogCatUtil.info("DownloadFileManager", "delete file , name=" + tmpFile.getName() + ",result=" + deleteSuccess);
            }
        }
        return releaseSize;
    }


}
