/*
 * Collects, on each process-alive callback, the notification state from ManufacturerUtils and the
 * apps enabled as notification listeners, and returns both as strings in one Bundle. The listener
 * list is read from a secure setting, split into component names, and each component is resolved
 * to its app's label.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

public class NotificationMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {
    @Override
    public final Bundle onProcessAliveReport(String process, Context context, long time, boolean flag) {
        LoggerFactory.getTraceLogger().info("NotificationMonitor", "onProcessAliveReport");
        Bundle bundle = new Bundle();
        bundle.putString("notificationState", String.valueOf(ManufacturerUtils.getNotificationState(context)));
        StringBuilder sb = new StringBuilder();
        String string = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(string)) {
            // The setting holds flattened component names joined by ":"; an entry that
            // ComponentName cannot parse yields null and is skipped.
            String[] split = string.split(":");
            // Each entry is reported as "label|component#"
            for (int i = 0; i < split.length; i++) {
                ComponentName componentName = ComponentName.unflattenFromString(split[i]);
                if (componentName != null) {
                    // A package lookup that throws, such as one for an app no longer installed, is
                    // logged and skipped. It throws before any append, so no partial entry is
                    // left. A valid entry such as com.x/com.x.L with the label Mail adds
                    // "Mail|com.x/com.x.L#".
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        sb.append(packageManager.getApplicationLabel(packageManager.getApplicationInfo(componentName.getPackageName(), 128)).toString());
                        sb.append("|");
                        sb.append(split[i]);
                        sb.append("#");
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error("NotificationMonitor", th);
                    }
                }
            }
        }
        // An unset or empty setting gives an empty string here.
        bundle.putString("notificationApps", sb.toString());
        return bundle;
    }
}
