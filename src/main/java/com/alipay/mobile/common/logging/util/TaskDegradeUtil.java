/*
 * Builds a single "key<connector>value<separator>..." string of device degrade flags and A/B test
 * ids for logging. The public static fields hold the current state (boot and pre-launch slowness,
 * degrade flags, phase, scores), and getTaskDegraABStr reads them at call time, so they must be
 * assigned before it runs to appear with real values. The string merges three sources: remote
 * config read through TianyanLoggingStatus, device scores in the default SharedPreferences, and
 * external ids that setExtABTestId stores in a private preferences file. External ids are merged
 * last, so they replace built-in entries that have the same key.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取降级的开关
 */
public class TaskDegradeUtil {

    private static final String DEVICE_BOOT_SLOW = "device_bootslow";
    private static final String APP_PRELAUNCH_SLOW = "preLaunchslow";
    public static final String DEV_MOCK_FLAG = "dev_mock_flag";
    public static final String TASKDEGRADE_DEVICE_NEW_LEVEL = "device_new_level";

    /**
     * Nothing in this class assigns these state fields; until they are set, getTaskDegraABStr
     * reports the defaults here ("F" for bootSlow, "E" for preLaunchSlow, "0" for degradeFlag).
     */
    public static boolean bootSlow = false;
    public static int degradeFlag = 0;
    public static String preLaunchSlow = "E"; // 是否启动慢
    public static long preLaunchTime = 0;  //启动时间

    public static boolean jisuSwitchFlag = true;

    //分群phase：0、5、10
    public static String gradePhase = "0";
    public static final String DEGRADE_FLAG = "degrade_flag"; //标识是否降级使用
    public static final String DEGRADE_DENUM = "degrade_devnum";
    public static final String DEVICE_UVRATE = "device_uvrate";

    public static final String DEGRADE_YINFLAG = "degrade_yinflag";
    public static int dEncryptScore = 0;
    public static int yinDegradeFlag = 0;

    public static int degradeScanTimeFlag = -1;
    public static final String DEGRADE_SCAN_TIME_FLAG="degrade_scantime_flag";

    /**
     * -1 marks an unset rate and is reported as the string "-1".
     */
    public static int devUvRate = -1;

    private final static String TAG = "TaskDegradeUtil";

    // 外部abtestId
    private static final String SHARE_CONFIG_NAME = "task_degrade_config_exabid_file";

    public static int instantScore = -1000;

    public static String instantScoreTime = "0";

    /**
     * 初始化sharedPreferences
     */
    public static SharedPreferences getConfigPreferences() {
        // Returns null instead of throwing when the log context or its application context cannot
        // be obtained; every caller here checks for null.
        SharedPreferences shareConfig = null;
        try {
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            shareConfig = context.getSharedPreferences(SHARE_CONFIG_NAME, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initSharedPreferences");
        }
        return shareConfig;
    }

    /**
     * Empty keys and empty values are dropped, and a separator goes only between pairs, so with
     * "=" and "&" the result looks like "a=1&b=2". Pair order follows HashMap iteration and is not
     * stable. Returns "" when nothing is collected.
     */
    public static String getTaskDegraABStr(String kvConnecter, String spliter) {

        StringBuilder sb = new StringBuilder();
        Map<String, String> idsMap = new HashMap<String, String>();
        //1. abid
        Map<String, String> abId;
        try {
            // The default is two config keys joined by "##". A value of exactly "0" turns off the
            // whole built-in part, but external ids are still appended.
            String configJson = TianyanLoggingStatus.getConfigValueByKey("taskdegrade_config_key_list", "task_degrade_strategy_info##checkPlanBitmapLoadlocaldata");
            if (!"0".equals(configJson)) {
                String[] keyList = configJson.split("##");
                List<String> keys = Arrays.asList(keyList);
                abId = TianyanLoggingStatus.getAbTestIdsByKeySimply(keys);
                // A null lookup result becomes an empty map, so the local flags below are still
                // reported.
                if (abId == null) {
                    abId = new HashMap<String, String>();
                }
                abId.put(DEVICE_BOOT_SLOW, bootSlow ? "T" : "F");
                abId.put(APP_PRELAUNCH_SLOW, preLaunchSlow);
                abId.put(DEGRADE_FLAG, String.valueOf(degradeFlag));
                abId.put(DEV_MOCK_FLAG, TianyanLoggingStatus.getConfigValueByKey("task_grade_device_mock_phone_low", "0"));

                // This is the default preferences file, which is separate from the private file
                // used for external ids.
                SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
                abId.put("scene_phase", gradePhase);
                abId.put(DEGRADE_DENUM, String.valueOf(dEncryptScore));
                abId.put(DEGRADE_YINFLAG, String.valueOf(yinDegradeFlag));
                abId.put(DEVICE_UVRATE, String.valueOf(devUvRate));
                // Each phase picks its score key and sets the new level to "T" only when score <=
                // 31: 31 gives "T", 32 gives "F". A missing score defaults to 100 and gives "F". A
                // phase other than "0", "5" or "10" adds neither level key.
                if ("0".equalsIgnoreCase(gradePhase)) {
                    int score = sp.getInt("task_grade_device_score", 100);
                    String flag = sp.getString("task_grade_device_low", "F");
                    abId.put(TASKDEGRADE_DEVICE_NEW_LEVEL, score <= 31 ? "T" : "F");
                    abId.put("device_performance_level", flag);
                    LoggerFactory.getTraceLogger().info(TAG, "phase=0,score=" + score + ",flag=" + flag);
                } else if ("5".equalsIgnoreCase(gradePhase)) {
                    int score = sp.getInt("task_grade_device_score", 100);
                    abId.put(TASKDEGRADE_DEVICE_NEW_LEVEL, score <= 31 ? "T" : "F");
                    String oldFlag = sp.getString("task_grade_device_low", "F");
                    String newFlag = sp.getString("task_grade_device_low_new", "F");
                    int newScore = sp.getInt("task_grade_device_score_new", 100);
                    LoggerFactory.getTraceLogger().info(TAG, "getTaskDegraABId new,newFlag=" + newFlag + ",newScore=" + newScore
                            + ",oldFlag=" + oldFlag + ",oldScore=" + score + ",preLaunchSlow=" + preLaunchSlow);
                    // Phase "5" reports "T" when the new flag is "T". Otherwise it falls back to
                    // the old flag, so a stored old "T" still counts as low.
                    abId.put("device_performance_level", "T".equalsIgnoreCase(newFlag) ? "T" : oldFlag);
                } else if ("10".equalsIgnoreCase(gradePhase)) {
                    // Phase "10" reads its score from "device_base_score" instead of
                    // "task_grade_device_score".
                    int score = sp.getInt("device_base_score", 100);
                    String flag = sp.getString("task_grade_device_low", "F");
                    abId.put(TASKDEGRADE_DEVICE_NEW_LEVEL, score <= 31 ? "T" : "F");
                    abId.put("device_performance_level", flag);
                }
                abId.put("jisu_switch", jisuSwitchFlag ? "T" : "F");
            } else {
                abId = null;
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getTaskDegradeABIdMap,err=" + e);
            abId = null;
        }

        if (abId != null && !abId.isEmpty()) {
            idsMap.putAll(abId);
        }

        //2. 外部id
        Map<String, String> externalABId = getExtABTestId();
        if (externalABId != null && !externalABId.isEmpty()) {
            idsMap.putAll(externalABId);
        }

        try {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : idsMap.entrySet()) {
                String promoIdKey = entry.getKey();
                String promoIdValue = entry.getValue();
                if ((TextUtils.isEmpty(promoIdKey)) || (TextUtils.isEmpty(promoIdValue))) {
                    continue;
                }
                if (isFirst) {
                    isFirst = false;
                    sb.append(promoIdKey).append(kvConnecter).append(promoIdValue);
                } else {
                    sb.append(spliter).append(promoIdKey).append(kvConnecter).append(promoIdValue);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getTaskDegradeABString,err=" + e);
        }
        return sb.toString();
    }

    /**
     * Returns every entry of the private external-id file. The result is null when the file cannot
     * be opened and empty when nothing has been stored.
     */
    public static Map<String, String> getExtABTestId() {
        SharedPreferences storage = getConfigPreferences(); // 取外部abId
        return storage == null ? null : (Map<String, String>) storage.getAll();

    }

    /**
     * Parses the same config value as getTaskDegraABStr. Returns null when the value is "0" or the
     * read fails. The list comes from Arrays.asList, so it is fixed-size.
     */
    public static List<String> getTaskDegraABKeyList() {
        List<String> keys = null;
        try {
            //获取需要取id的key列表
            String configJson = TianyanLoggingStatus.getConfigValueByKey("taskdegrade_config_key_list", "task_degrade_strategy_info##checkPlanBitmapLoadlocaldata");
            if (!"0".equals(configJson)) {
                String[] arr = configJson.split("##");
                keys = Arrays.asList(arr);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getTaskDegradeABIdMap,err=" + e);
        }
        return keys;
    }

    /**
     * An empty key is ignored. A null value is stored as "", which getTaskDegraABStr then skips
     * because it drops empty values. apply() persists asynchronously.
     */
    public static void setExtABTestId(String key, String val) {
        if (TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "setABTestId emp");
            return;
        }
        val = val == null ? "" : val;
        LoggerFactory.getTraceLogger().info(TAG, "setABTestId key=" + key + ",val=" + val);
        SharedPreferences storage = getConfigPreferences();
        if (storage == null) {
            LoggerFactory.getTraceLogger().info(TAG, "setABTestId emp");
            return;
        }
        storage.edit().putString(key, val).apply();
    }
}
