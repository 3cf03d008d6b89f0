/*
 * Keeps on-disk log directories bounded by deleting files in the background via cleanExpiresFile.
 * Each run first trims directories holding at least 1000 entries with cleanExpiresByCount. When
 * the upload and upload-schema directories together reach maxUploadFileSize, it prunes them with
 * cleanExpiredFiles, and only then checks the mdap directories against twice that limit. Both
 * pruning methods sort by the creation-time string from FileUtil and delete the oldest quarter.
 * cleanExpiredFiles instead deletes only oversized files when a directory has fewer than four
 * entries.
 */
package com.alipay.mobile.common.logging.uploader;

import android.content.Context;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.MdapLogUploadManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件清理
 */
public class FileCleaner {

    private FileCleaner(){}
    public static FileCleaner instance;
    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the check inside the lock keeps two racing threads from each creating one.
     */
    public static FileCleaner getInstance(){
        if (instance != null) {
            return instance;
        }
        synchronized (FileCleaner.class) {
            if (instance == null) {
                instance = new FileCleaner();
            }
            return instance;
        }
    }

    /**
     * Byte limit, 52,428,800 by default, that the upload directories together must reach before
     * age-based pruning; the mdap directories use twice this value.
     */
    public static int maxUploadFileSize = 50 * 1024 * 1024;
    /**
     * Instance method that writes the static limit, so it changes the threshold for every later
     * cleanup run.
     */
    public void setMaxUploadFileSize(int maxUploadFileSize) {
        FileCleaner.maxUploadFileSize = maxUploadFileSize;
    }

	/**
	 * Compares the creation-time strings lexicographically, so sorting puts the files to delete at
	 * the start of the array only as far as those strings sort in time order.
	 */
	public static final Comparator<File> fileCreateTimeComparator = new Comparator<File>() {
		@Override
		public int compare(File arg0, File arg1) {
			String time0Name = FileUtil.getFileCreateTimeStr(arg0);
			String time1Name = FileUtil.getFileCreateTimeStr(arg1);
			return time0Name.compareTo(time1Name);
		}
	};

    //针对同一种类型日志文件过多
    //按文件的创建时间来判断，不需要读取到内存中
    public static void cleanExpiresByCount(final File parentFolder, final int maxCount) {
        if (parentFolder == null) {
            return;
        }
        try {
            final int fileCount = FileUtil.getFileCount(parentFolder);
            // Returns while below the limit, so with maxCount 1000 a folder of 999 is untouched
            // and one of exactly 1000 is trimmed.
            if (fileCount < maxCount) {
                return;
            }
            LoggerFactory.getTraceLogger().warn("FileCleaner", "file count = " + fileCount + ", too many files in " + parentFolder.getName());
            // Listing failures are swallowed and leave the array null, which ends the method
            // without deleting.
            File[] fileList = null;
            try {
                fileList = parentFolder.listFiles();
            } catch (Throwable e) {}
            if (fileList == null) {
                return;
            }
            Arrays.sort(fileList, fileCreateTimeComparator);
            //删除最旧的25%
            int delIndex = fileList.length / 4;
            // Deletes the first quarter of the sorted listing, rounded down: 1000 entries remove
            // indexes 0 to 249. Directories in that range use up a slot but are skipped, so fewer
            // than a quarter may go.
            for (int i = 0; i < delIndex; i++) {
                File time0File = fileList[i];
                if (time0File == null || !time0File.exists()) {
                    continue;
                }

                //文件存在
                if (time0File.isFile()) {
                    try {
                        time0File.delete();
                        LoggerFactory.getTraceLogger().error("FileCleaner", "cleanExpiresByCount: " + time0File.getName() + " is too old, total: " + fileList.length);
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().warn("FileCleaner", time0File.getName() + " cleanExpiresFile", th);
                    }
                }
            }
        } catch (Throwable e) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logException(e, new StringBuilder("cleanExpiresByCount ex= "), traceLogger, "FileCleaner");
        }
    }

    //针对整个目录下面所有文件的超大、超时
    public static void cleanExpiredFiles(final File folder) {
        if (folder == null) {
            return;
        }
        File[] fileList = null;
        try {
            fileList = folder.listFiles();
        }catch (Throwable e) {}
        if (fileList == null) {
            return;
        }

        // With fewer than four entries the quarter would round down to zero, so instead any file
        // over 10,485,760 bytes is deleted regardless of age, and the method returns.
        if (fileList.length < 4) {
        	try {
    			//- 文件过大 > 10M
    			for (int j = 0; j < fileList.length; j++) {
    				File normalFile = fileList[j];
    				if (normalFile == null || !normalFile.exists()) {
    					continue;
    				}
    		    	//文件存在
    		    	if (normalFile.isFile() && (normalFile.length() > 10 * 1024 * 1024)) {
    		            try {
    		                normalFile.delete();
    		                LoggerFactory.getTraceLogger().error("FileCleaner", "cleanExpiredFilesBySize: " + normalFile.getName() + " is too large, total= " + fileList.length);
    		            } catch (Throwable th) {
    		            	LoggerFactory.getTraceLogger().warn("FileCleaner", normalFile.getName() + " cleanExpiresFile", th);
    		            }
    		        }
    			}
    		} catch (Throwable e) {
    			LoggerFactory.getTraceLogger().warn("FileCleaner", "cleanExpiredFilesBySize ex= " + e.toString());
    		}
    		return;
        }
        // With four or more entries the oldest quarter goes regardless of size; seven files remove
        // one, eight remove two.
        Arrays.sort(fileList, fileCreateTimeComparator);

        //删除最旧的25%
        int delIndex = fileList.length / 4;
        for (int i = 0; i < delIndex; i++) {
        	File time0File = fileList[i];
        	if (time0File == null || !time0File.exists()) {
        		continue;
        	}
        	//超大超时情况
        	if (time0File.isFile()) {
	            try {
	                time0File.delete();
	                LoggerFactory.getTraceLogger().error("FileCleaner", "cleanExpiresFileInner: " + time0File.getName() + " is too large or too old, total: " + fileList.length);
	            } catch (Throwable th) {
	            	LoggerFactory.getTraceLogger().warn("FileCleaner", time0File.getName() + " cleanExpiresFileInner", th);
	            }
        	}
        }
    }
    
    /**
     * The whole cleanup runs on the IO executor, so the caller returns at once and the deletes
     * happen later on another thread.
     */
    public void cleanExpiresFile() {
        LoggingAsyncTaskExecutor.executeIO(new Runnable() {
            @Override
            public void run() {
                // 离线模式下先清理外部存储中的上传目录，出错时继续后面的清理
                try {
                    // In offline mode the external upload copies are cleaned first; any failure
                    // here is caught so the internal directories below are still cleaned.
                    if (LoggingUtil.isOfflineMode()) {
                        Context context = LoggerFactory.getLogContext().getApplicationContext();
                        File sPreUploadDir = context.getExternalFilesDir("mdap/upload");
                        File sPreUploadSchemaDir = context.getExternalFilesDir("mdap_schema/upload");
                        cleanExpiresByCount(sPreUploadDir, 1000);
                        cleanExpiresByCount(sPreUploadSchemaDir, 1000);
                        if (FileUtil.getFolderSize(sPreUploadDir) + FileUtil.getFolderSize(sPreUploadSchemaDir)
                                >= maxUploadFileSize) {
                            cleanExpiredFiles(sPreUploadDir);
                            cleanExpiredFiles(sPreUploadSchemaDir);
                        }
                    }
                } catch (Throwable e) {
                    e.toString();
                }
                //- 清除上传副本文件夹 upload and uploadSchema
                File uploadDir = MdapLogUploadManager.getInstance().getUploadFileDir();
                File uploadSchemaDir = MdapLogUploadManager.getInstance().getUploadSchemaFileDir();
                // Count trimming always runs on both upload directories, so the size checked next
                // is measured after that trim.
                cleanExpiresByCount(uploadDir, 1000);
                cleanExpiresByCount(uploadSchemaDir, 1000);
                // Returning here also skips the mdap check, so the mdap directories are pruned
                // only in runs where the upload directories reached the limit.
                if (FileUtil.getFolderSize(uploadDir) + FileUtil.getFolderSize(uploadSchemaDir)
                        < maxUploadFileSize) {
                    //文件没有超，不需要清理
                    return;
                }
                cleanExpiredFiles(uploadDir);
                cleanExpiredFiles(uploadSchemaDir);

                File mdapDir = MdapLogUploadManager.getInstance().getMdapFileDir();
                File mdapSchemaDir = MdapLogUploadManager.getInstance().getMdapSchemaDir();
                // The mdap threshold is 104,857,600 bytes by default; the doubled limit still fits
                // in an int.
                if (FileUtil.getFolderSize(mdapDir) + FileUtil.getFolderSize(mdapSchemaDir)
                        < maxUploadFileSize * 2) {
                    //文件没有超，不需要清理
                    return;
                }
                cleanExpiredFiles(mdapDir);
                cleanExpiredFiles(mdapSchemaDir);
            }

        });
    }
}
