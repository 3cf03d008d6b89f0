/*
 * Supplies the transport bundle's version string and decides whether a request URL counts as
 * online for security checks. getBundleVersion caches its first result in the static
 * bundleVersion. isReqOnline4SecurityGuard reports online for every non-debuggable build and
 * inspects the URL host only in debug builds.
 */
package com.alipay.mobile.common.transport.utils.env;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.BuildConfig;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.net.URL;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class APGwEnvUtils {
    /**
     * An empty value means not yet resolved, so getBundleVersion reflects again on each call while
     * it stays empty.
     */
    public static String bundleVersion = "";

    public static String getBundleVersion() {
        if (!TextUtils.isEmpty(bundleVersion)) {
            return bundleVersion;
        }
        try {
            // Any reflection failure, such as a missing field, lands in the catch and stores the
            // fixed fallback, which later calls then return without retrying.
            Field fieldBundle = BuildConfig.class.getField("BUNDLE_VERSION");
            fieldBundle.setAccessible(true);
            bundleVersion = (String) fieldBundle.get(null);
        } catch (Throwable ex) {
            LogCatUtil.error("APGwEnvUtils", "getBundleVersion ex= " + ex);
            bundleVersion = "1.8.6-default";
        }
        return bundleVersion;
    }

    public static boolean isReqOnline4SecurityGuard(String url) {
        boolean isReqOnline = false;
        if (TextUtils.isEmpty(url)) {
            LogCatUtil.warn("APGwEnvUtils", "handler.getConfig().getUrl() is null");
            return isReqOnline;
        }

        // Release builds skip host inspection entirely and report online.
        boolean isDebug = MiscUtils.isDebugger(TransportEnvUtil.getContext());
        if (!isDebug) {
            return true;
        }

        try {
            URL urlReal = new URL(url);
            // Every condition must hold: a gateway marker (mobilegw or mgw) and both domain
            // strings must appear in the host. A malformed URL throws and yields false.
            if (((urlReal.getHost().contains("mobilegw") || urlReal.getHost().contains("mgw")) && urlReal.getHost().contains("alipay"))
                && urlReal.getHost().lastIndexOf("alipay.com") != -1) {
                isReqOnline = true;
            }
        } catch (Throwable ex) {
            isReqOnline = false;
            LogCatUtil.error("APGwEnvUtils", "isReqOnline ex= " + ex);
        }
        return isReqOnline;
    }
}
