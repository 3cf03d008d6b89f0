/*
 * Holds the process-wide startup id and its utm value, exposed together as "id|utm". When the
 * kStarupTransEnable config is on, init in a lite process copies both from a content provider of
 * the host package. Other callers set them through updateStartup, which takes the utm from a URL
 * query parameter.
 */
package com.alipay.mobile.monitor.track.tracker.trace;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

public class StartupManager {
    public static String startupId = null;
    public static String startupUtm = null;

    /**
     * Returns "" until an id is set; a null utm is concatenated as the text "null".
     */
    public static String getStartup() {
        if (TextUtils.isEmpty(startupId)) {
            return "";
        }
        return startupId + "|" + startupUtm;
    }

    public static String getStartupId() {
        return startupId;
    }

    public static String getStartupUtm() {
        return startupUtm;
    }

    public static void init() {
        if (!LoggerFactory.getProcessInfo().isLiteProcess()) {
            return;
        }
        // Off by default: the transfer happens only when the config explicitly enables it.
        if (!BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("kStarupTransEnable", false)) {
            return;
        }

        ContentResolver resolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
        Uri uri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName()
            + ".spmtracker.chinfo");
        String result = null;
        Cursor cursor = null;
        // Only the first column of the first row is read; an empty cursor leaves result null.
        try {
            if (resolver != null) {
                cursor = resolver.query(uri, new String[]{"startup"}, null, null, null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            }
        } catch (Throwable e) {
            // query failures leave the startup unset
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LoggerFactory.getTraceLogger().info("StartupManager", "init startup, result: " + result);
        if (!TextUtils.isEmpty(result)) {
            int sep = result.indexOf("|");
            // Both sides of the first "|" must be non-empty: "abc|x" gives id "abc" and utm "x",
            // while "|x", "abc|" or a string without "|" leave the fields unchanged.
            if (sep > 0 && sep < result.length() - 1) {
                startupId = result.substring(0, sep);
                startupUtm = result.substring(sep + 1);
            }
        }
    }

    public static void updateStartup(String startupId, String startupUrl) {
        StartupManager.startupId = startupId;
        // The id is stored even when empty; an empty URL or one that fails to parse clears the
        // utm, and a URL without an alputm parameter yields a null utm.
        if (TextUtils.isEmpty(startupUrl)) {
            StartupManager.startupUtm = null;
        } else {
            try {
                Uri uri = Uri.parse(startupUrl);
                StartupManager.startupUtm = uri.getQueryParameter("alputm");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("StartupManager", "parse startupUrl error ", e);
                StartupManager.startupUtm = null;
            }
        }
    }
}
