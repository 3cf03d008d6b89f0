/*
 * Returns the Android ID cached in the log context, and falls back to DeviceUtil when that value
 * is empty.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogsdkInnerParamUtil {

    public static synchronized String getAndroidId(Context context) {
        String androidId = LoggerFactory.getLogContext().getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return DeviceUtil.getAndroidId(context);
    }
}
