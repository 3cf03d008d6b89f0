/*
 * Thin adapter onto the trace logger: d logs as info, e logs the tag and the throwable without s2,
 * and bind does nothing.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class FwLogUtil {

    public static void bind(Context context) {

    }

    public static void d(String s1, String s2) {
        LoggerFactory.getTraceLogger().info(s1, s2);
    }

    public static void e(String s1, String s2, Throwable e) {
        LoggerFactory.getTraceLogger().error(s1, e);
    }
}
