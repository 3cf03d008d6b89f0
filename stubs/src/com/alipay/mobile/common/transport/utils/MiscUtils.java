// Stand-in for the vendor transport SDK's MiscUtils (com.alipay.mobile.common.transport.utils),
// which is not served: the process, debug and rollout checks the vendored transport copies call,
// answered from the running app. The host app is never the vendor's own client, and a rollout
// switch is on when it reads "1"/"true", or when the device's bucket (0..99, from the utdid's hash)
// is below a numeric percentage.
package com.alipay.mobile.common.transport.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

public class MiscUtils {
    public static boolean grayscaleUtdid(String utdid, String toggle) {
        if (toggle == null || toggle.isEmpty()) return false;
        if ("1".equals(toggle) || "true".equalsIgnoreCase(toggle)) return true;
        try {
            int percent = Integer.parseInt(toggle.trim());
            return utdid != null && Math.abs(utdid.hashCode() % 100) < percent;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean grayscaleUtdid(String utdid, boolean toggle) { return toggle; }

    public static boolean isInAlipayClient(Context context) { return false; }

    public static boolean isInOnlyAlipayClient(Context context) { return false; }

    public static boolean isDebugger(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static String processName(Context context) {
        return context == null ? null : android.app.Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isPushProcess(Context context) {
        String name = processName(context);
        return name != null && name.endsWith(":push");
    }

    public static boolean isPushProcessRuning(Context context) {
        return runningProcess(context, ":push") > 0;
    }

    public static boolean isExistMultiMainProcess(Context context) {
        return runningProcess(context, "") > 1;
    }

    private static int runningProcess(Context context, String suffix) {
        if (context == null) return 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) return 0;
        int n = 0;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if ((context.getPackageName() + suffix).equals(info.processName)) n++;
        }
        return n;
    }

    public static boolean isAtFrontDesk(Context context) {
        if (context == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isOnlineUrl(String url) { return url != null && !url.contains("pre") && !url.contains("test"); }

    public static boolean isInLogBlackList(String operationType) { return false; }

    public static String getPackageName() {
        Context context = TransportEnvUtil.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static int getEffectivePort(String scheme, int port) {
        if (port >= 0) return port;
        return "https".equalsIgnoreCase(scheme) ? 443 : 80;
    }

    public static boolean getBooleanFromMetaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null && meta.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }
}
