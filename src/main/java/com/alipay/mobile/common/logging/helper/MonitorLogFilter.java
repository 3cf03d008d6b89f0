/*
 * Decides whether a monitor log is written by building a "biz-subBiz-sceneId" key and suppressing
 * the log when that key occurs anywhere in a filter string read once from default shared
 * preferences.
 */
package com.alipay.mobile.common.logging.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class MonitorLogFilter {
    /**
     * Null until the first shouldLog call loads it.
     */
    public static String filterConfig = null;

    /**
     * Example: "apm", "BIZ_SENTINEL", "SUB_BIZ_SENTINEL" gives a key contained in the default
     * filter, so the result is false; errors give true.
     */
    public static boolean shouldLog (String configBiz, String configSubBiz, String configSceneId) {
        String filterKey = configBiz + "-" + configSubBiz + "-" + configSceneId;
        try {
            if (filterConfig == null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
                filterConfig = sharedPreferences.getString("ig_ml_filter_sl", "apm-BIZ_SENTINEL-SUB_BIZ_SENTINEL");
            }

            if (!TextUtils.isEmpty(filterConfig) && filterConfig.contains(filterKey)) {
                return false;
            }
        }catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("MonitorLogFilter", e);
        }
        return true;
    }
}
