/*
 * Reports, on each process-alive callback, whether the device's default home app has a badge
 * implementation known to this class. onProcessAliveReport resolves the home activity through the
 * package manager and looks its package up in the static LAUNCHER_BADGERS table. It returns a
 * Bundle keyed by that package. The table is filled once in a static initializer and only read
 * afterwards, so nothing is carried between calls.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.HashMap;

public class LauncherBadgeMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {
    /** Launcher package name to the badger class that supports it. */
    public static final HashMap LAUNCHER_BADGERS = new HashMap();

    static {
        LAUNCHER_BADGERS.put("org.adw.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AdwHomeBadger");
        LAUNCHER_BADGERS.put("org.adwfreak.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AdwHomeBadger");
        LAUNCHER_BADGERS.put("com.android.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.Android2HomeBadger");
        LAUNCHER_BADGERS.put("com.google.android.googlequicksearchbox", "com.alipay.mobile.mpass.badge.shortcut.impl.Android2HomeBadger");
        LAUNCHER_BADGERS.put("com.android.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.AndroidHomeBadger");
        LAUNCHER_BADGERS.put("com.anddoes.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.ApexHomeBadger");
        LAUNCHER_BADGERS.put("com.lge.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        LAUNCHER_BADGERS.put("com.lge.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        LAUNCHER_BADGERS.put("com.sec.android.app.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        LAUNCHER_BADGERS.put("com.sec.android.app.twlauncher", "com.alipay.mobile.mpass.badge.shortcut.impl.LGHomeBadger");
        LAUNCHER_BADGERS.put("com.htc.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.NewHtcHomeBadger");
        LAUNCHER_BADGERS.put("com.teslacoilsw.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.NovaHomeBadger");
        LAUNCHER_BADGERS.put("com.majeur.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.SolidHomeBadger");
        LAUNCHER_BADGERS.put("com.sonyericsson.home", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        LAUNCHER_BADGERS.put("com.anddoes.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        LAUNCHER_BADGERS.put("com.cyanogenmod.trebuchet", "com.alipay.mobile.mpass.badge.shortcut.impl.SonyHomeBadger");
        LAUNCHER_BADGERS.put("com.bbk.launcher2", "com.alipay.mobile.mpass.badge.shortcut.impl.VivoHomeBadger");
        LAUNCHER_BADGERS.put("com.huawei.android.launcher", "com.alipay.mobile.mpass.badge.shortcut.impl.HuaweiHomeBadger");
        LAUNCHER_BADGERS.put("com.huawei.hwstartupguide", "com.alipay.mobile.mpass.badge.shortcut.impl.HuaweiHomeBadger");
    }

    @Override
    public final Bundle onProcessAliveReport(String process, Context context, long time, boolean flag) {
        LoggerFactory.getTraceLogger().info("LauncherBadgeMonitor", "onProcessAliveReport");
        // An ACTION_MAIN intent in CATEGORY_HOME resolves to the home-screen activity;
        // resolveActivity is called with no flags.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, 0);
        // A missing activityInfo, or a result owned by the framework package "android", yields
        // null and is treated as no identifiable launcher.
        String launcherPackage = (resolveActivity.activityInfo == null || resolveActivity.activityInfo.packageName.equals("android")) ? null : resolveActivity.activityInfo.packageName;
        Bundle bundle = new Bundle();
        // "1" when the current launcher has no known badger, "0" otherwise
        boolean isEmpty = TextUtils.isEmpty((String) LAUNCHER_BADGERS.get(launcherPackage));
        // HashMap.get(null) and TextUtils.isEmpty(null) do not throw, so a null launcher gives
        // isEmpty true, and then the bundle is returned empty. For example,
        // com.huawei.android.launcher gives the entry "0", while an unlisted package gives "1".
        if (!TextUtils.isEmpty(launcherPackage)) {
            bundle.putString(launcherPackage, String.valueOf(isEmpty ? 1 : 0));
        }
        return bundle;
    }
}
