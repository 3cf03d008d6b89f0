/*
 * Registers broadcast receivers using the call that fits the running Android API level, and holds
 * the API level constants used for that comparison.
 */
package com.alipay.mobile.common.transport.utils.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;

/**
 * net system api util
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class NetSystemApiUtils {

    public static Intent registerReceiver(Context context, BroadcastReceiver reader,
                                          IntentFilter filter) {
        Intent intent = null;
        // From API 33 onward, the three-argument overload is used so that a receiver flag is
        // passed explicitly.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            int exported = 0;
            try {
                // The flag is read reflectively from Context. If that fails, exported stays 0 and
                // registration goes ahead with no flag bits set.
                Class<?> clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("RECEIVER_NOT_EXPORTED");
                exported = (int) field.get(null);
            } catch (Throwable ex) {
                LogCatUtil.error("NetSystemApiUtils", "ex:" + ex);
            }
            intent = context.registerReceiver(reader, filter, exported);
        } else {
            intent = context.registerReceiver(reader, filter);
        }
        return intent;
    }

    /**
     * Integer API levels equal to Android's Build.VERSION_CODES values, compared against
     * Build.VERSION.SDK_INT; only TIRAMISU is read in this file.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
    public interface VERSION_CODES {

        int ICE_CREAM_SANDWICH = 14;

        int JELLY_BEAN_MR2 = 18;

        int KITKAT = 19;

        int KITKAT_WATCH = 20;

        int LOLLIPOP = 21;

        int LOLLIPOP_MR1 = 22;

        int M = 23;

        int N = 24;
        int N_MR1 = 25;

        int O = 26;

        int P = 28;

        int Q = 29;

        int R = 30;

        int S = 31;

        int S_V2 = 32;

        int TIRAMISU = 33;

        /**
         * Same sentinel value Android uses for an unreleased platform build.
         */
        int CUR_DEVELOPMENT = 10000;
    }
}
