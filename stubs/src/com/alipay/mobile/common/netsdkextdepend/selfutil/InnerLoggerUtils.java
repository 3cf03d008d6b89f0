// Stand-in for the vendor network SDK's InnerLoggerUtils (not served): logs through android.util.Log.
package com.alipay.mobile.common.netsdkextdepend.selfutil;

import android.util.Log;

public class InnerLoggerUtils {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
