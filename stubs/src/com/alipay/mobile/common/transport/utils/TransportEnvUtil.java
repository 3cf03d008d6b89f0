// Stand-in for the vendor transport SDK's TransportEnvUtil (com.alipay.mobile.common.transport.utils),
// which is not served: holds the application context the vendored transport copies read.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public class TransportEnvUtil {
    private static Context context;

    public static Context getContext() { return context; }

    public static void setContext(Context context) {
        TransportEnvUtil.context = context == null ? null : context.getApplicationContext();
    }
}
