/*
 * Reports and deletes the temporary download files for the cache cleaner service. cacheClean
 * deletes them through the download file manager and returns the amount that call reports.
 * getCacheSize measures the temp directory, and every other cleaning or sizing method returns 0.
 * Both working methods catch any exception, log it and return 0, so a failure looks the same to
 * callers as an empty cache.
 */
package com.alipay.mobile.common.netsdkextdepend.cacheclean;

import com.alipay.mobile.common.cleancache.CacheCleanerService;
import com.alipay.mobile.common.cleancache.CacheCleanerUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.transport.download.DownloadFileManager;
import com.alipay.mobile.common.transport.utils.DownloadUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public class DefaultFileCleanExecutor implements CacheCleanerService.CacheCleanExecutor {
    public long cacheClean() {
        try {
            // Returns whatever manualDeleteTmp reports for the context from EnvUtil; any exception
            // from the lookup or the deletion falls through to the 0 below.
            return DownloadFileManager.getInstance(EnvUtil.getContext()).manualDeleteTmp("");
        } catch (Exception e) {
            LogCatUtil.error("ExtTransFileCleanExecutor", "getCacheSize ex= " + e.toString());
            return 0;
        }
    }

    public long deepClean() {
        return 0;
    }

    public long getCacheSize() {
        long cacheSize = 0;
        try {
            File cacheFile = DownloadUtils.getTmpFileDir(EnvUtil.getContext());
            // A missing temp directory is not measured, so cacheSize stays 0; errors also leave it
            // at 0.
            if (cacheFile.exists()) {
                cacheSize = CacheCleanerUtil.sizeOfFile(cacheFile);
            }
        } catch (Exception e) {
            LogCatUtil.error("ExtTransFileCleanExecutor", "getCacheSize ex= " + e.toString());
        }
        return cacheSize;
    }

    public long getDeepCleanSize() {
        return 0;
    }

    public long getOtherUserDeepCleanSize() {
        return 0;
    }

    public long getOtherUserCacheSize() {
        return 0;
    }


    public long periodicClean() {
        return 0;
    }
}
