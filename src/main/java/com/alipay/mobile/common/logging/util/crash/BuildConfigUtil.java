/*
 * Reads String constants from the app's BuildConfig class by reflection. getBuildConfigValue loads
 * "<packageName>.BuildConfig" once and keeps it in buildConfigClass, so after a successful load
 * the packageName of later calls is ignored. The unique id and package form are cached after their
 * first non-null lookup, while the version is read again on every call.
 */
package com.alipay.mobile.common.logging.util.crash;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;

public class BuildConfigUtil {

    public static Class buildConfigClass;

    /** the value of BuildConfig:static String appPackageForm */
    public static String appPackageForm = null;

    /** the value of BuildConfig:static String PACKAGE_UNIQUE_ID */
    public static String uniquePackageId = null;

    public static String getBuildConfigValue(String packageName, String fieldName, String defaultValue) {
        try {
            if (buildConfigClass == null) {
                // Only a successful load is cached, so a failed load is retried on the next call.
                buildConfigClass = BuildConfigUtil.class.getClassLoader().loadClass(packageName + ".BuildConfig");
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("BuildConfigUtil", "load BuildConfig fail");
        }

        if (buildConfigClass != null) {
            try {
                Field f = buildConfigClass.getField(fieldName);
                // The field is static, so no instance is needed. A non-String field throws
                // ClassCastException, which is caught and leaves the default. A null constant is
                // returned as null.
                defaultValue = (String) f.get(null);

            } catch (Throwable ignored) {
                LoggerFactory.getTraceLogger().warn("BuildConfigUtil", "get field fail: ".concat(fieldName));
            }
        }

        return defaultValue;
    }

    public static String getUniquePackageId(String packageName) {
        // A null result is not cached, so a missing field is looked up and logged again on every
        // call.
        if (uniquePackageId == null) {
            uniquePackageId = getBuildConfigValue(packageName, "PACKAGE_UNIQUE_ID", null);
            if (uniquePackageId == null) {
                LoggerFactory.getTraceLogger().error("BuildConfigUtil", "Fatal error: no PACKAGE_UNIQUE_ID");
            }
        }

        return uniquePackageId;
    }

    public static String getAppPackageForm(String packageName) {
        if (appPackageForm == null) {
            appPackageForm = getBuildConfigValue(packageName, "appPackageForm", null);
            if (appPackageForm == null) {
                LoggerFactory.getTraceLogger().error("BuildConfigUtil", "Fatal error: no appPackageForm");
            }
        }

        return appPackageForm;
    }

    /** 获取构建版本号 */
    public static String getVersionFromBuildConfig(String packageName, String defaultValue) {
        return getBuildConfigValue(packageName, "VERSION_NAME", defaultValue);
    }

}
