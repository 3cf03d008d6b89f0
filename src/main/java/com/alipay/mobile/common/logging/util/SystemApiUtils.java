/*
 * Reads Context.RECEIVER_NOT_EXPORTED by reflection and returns 0 when the field is absent or
 * unreadable. It also holds the API level constant for Android 13.
 */
package com.alipay.mobile.common.logging.util;

import java.lang.reflect.Field;

/**
 * SystemApi Utils
 */
public class SystemApiUtils {
    public static int getRecvNotExportedValue() {
        int result = 0;
        try {
            Class<?> contextClass = Class.forName("android.content.Context");
            Field field = contextClass.getDeclaredField("RECEIVER_NOT_EXPORTED");
            result = (int) field.get(null);
        } catch (Throwable ignore) {
            //ignore
        }
        return result;
    }

    /**
     * Android 13 (TIRAMISU) 的 API 级别
     */
    public interface VERSION_CODES {
        int TIRAMISU = 33;
    }
}
