/*
 * Reads the current page URL from web-container activity objects through reflection, and reads
 * launch flags from a Bundle. getCurrentUrl picks a path by class name. For the H5Activity and
 * H5TransActivity prefixes, getTopPageUrl finds a field whose type name ends in "H5SessionImpl"
 * and calls getTopPage, then getUrl. For other classes it calls getCurrentUri through
 * invokeMethod. Any reflection failure is logged and yields null.
 */
package com.alipay.mobile.common.fgbg;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Oriented for nebula
 */
class NebulaUtil {
    private static final String TAG = "NebulaUtil";

    /**
     * Bundle key checked by containFlashStartFlag.
     */
    public static final String FLAG_FLASH_START_TA = "flashTinyApp";

    /**
     * Bundle key checked by isStartFromExternal.
     */
    public static final String FLAG_ORIGIN_FROM_EXTERNAL = "isOriginStartFromExternal";

    public NebulaUtil() {
    }

    /**
     * Get nebula top url.
     * @return url
     */
    public static String getTopPageUrl(Object activity) {
        try {
            // fetch H5SessionImpl
            Field[] fields = activity.getClass().getDeclaredFields();
            // Only the first matching field is used; if none matches, the method returns null.
            for (Field f : fields) {
                if (f.getType().getName().endsWith("H5SessionImpl")) {
                    f.setAccessible(true);
                    // A null field value makes the next call throw; the catch below logs it and
                    // the method returns null.
                    Object obj = f.get(activity);

                    // fetch top page
                    Object topPage = invokeMethod(obj.getClass(), "getTopPage", obj);
                    String uri = (String)invokeMethod(topPage.getClass(), "getUrl", topPage);

                    // Both an empty and a null URL are returned as null.
                    return TextUtils.isEmpty(uri) ? null : uri;
                }
            }
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
        }
        return null;
    }

    /**
     * getDeclaredMethod finds only methods declared on that exact class, not inherited ones.
     * Callers must therefore pass the class that declares the method.
     */
    public static Object invokeMethod(Class cls, String methodName, Object receiver) throws Throwable {
        Class targetClass = cls instanceof Class ? (Class) cls : Class.forName(String.valueOf(cls));
        Method method = targetClass.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(receiver);
    }

    public static boolean containFlashStartFlag(Bundle bundle) {
        if (bundle != null) {
            // Matches "YES" ignoring case, so "yes" counts. A missing key gives null, which
            // compares false.
            return "YES".equalsIgnoreCase(bundle.getString(FLAG_FLASH_START_TA));
        }
        return false;
    }

    /**
     * Get current url.
     */
    public static String getCurrentUrl(Object activity) {
        if (activity == null) {
            return null;
        }
        String clzName = activity.getClass().getName();
        // startsWith also matches names that extend these prefixes, such as their "$" inner
        // classes.
        if (clzName.startsWith("com.alipay.mobile.nebulacore.ui.H5Activity")
                || clzName.startsWith("com.alipay.mobile.nebulacore.ui.H5TransActivity")) {
            return getTopPageUrl(activity);
        }
        try {
            // reflect NebulaActivity/NebulaTransActivity
            Class cls = activity.getClass().getName().contains("$") ? activity.getClass().getSuperclass() : activity.getClass();
            Object uri = invokeMethod(cls, "getCurrentUri", activity);
            TraceLogger.d(TAG, "get uri " + uri + " for activity " + activity);
            // A non-String result throws ClassCastException, which is caught below and turned into
            // null.
            return (String) uri;
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
            return null;
        }
    }

    public static boolean isNebulaActivity(String clzName) {
        if (clzName == null) {
            return false;
        }
        // Covers both activity families; unlike getCurrentUrl, it takes a class name and does not
        // need an instance.
        return clzName.startsWith("com.alipay.mobile.nebulacore.ui.H5Activity")
                || clzName.startsWith("com.alipay.mobile.nebulacore.ui.H5TransActivity")
                || clzName.startsWith("com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity")
                || clzName.startsWith("com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaTransActivity");
    }

    public static boolean isStartFromExternal(Bundle bundle) {
        if (bundle != null) {
            // getBoolean returns false when the key is absent.
            return bundle.getBoolean(FLAG_ORIGIN_FROM_EXTERNAL);
        }
        return false;
    }
}
