/*
 * Calls static methods of CrashAnalyzer and PersistenceAbnormalAnalyzer by class name through
 * ReflectUtil, so this code has no compile-time reference to them. Every method catches any
 * Throwable from the lookup or the call and logs it as a warning instead of letting it propagate.
 * As a result, a renamed class or a changed signature shows up only in the log.
 */
package com.alipay.mobile.common.logging.util.crash;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ReflectUtil;

import java.util.Map;

public class CrashAnalyzerWrapper {

    /**
     * The parameter-type array must match the target's signature exactly (Context plus three
     * Strings), or the method lookup fails.
     */
    public static void analyzeJavaCrash(Context context, String exceptionName, String exceptionMsg, String maxStack) {
        try {

            ReflectUtil.invokeMethod(
                "com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                "analyzeJavaCrash",
                new Class[] {Context.class, String.class, String.class, String.class},
                null,
                new Object[] {context, exceptionName, exceptionMsg, maxStack});
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", throwable);
        }
    }

    public static void analyzeNativeCrash(Context context, String logPath) {
        try {
            ReflectUtil.invokeMethod(
                "com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                "analyzeNativeCrash",
                new Class[] {Context.class, String.class},
                null,
                new Object[] {context, logPath});
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", throwable);
        }
    }

    /**
     * Passes the record map and trigger time through unchanged to the matching abnormal check. The
     * native variant below does the same.
     */
    public static void checkPersistenceAbnormalJava(Map<String, String> record, String triggerTime) {
        try {
            ReflectUtil.invokeMethod(
                "com.alipay.mobile.common.logging.util.crash.PersistenceAbnormalAnalyzer",
                "checkPersistenceAbnormalJava",
                new Class[] {Map.class, String.class},
                null,
                new Object[] {record, triggerTime});
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", throwable);
        }
    }

    public static void checkPersistenceAbnormalNative(Map<String, String> record, String triggerTime) {
        try {
            ReflectUtil.invokeMethod(
                "com.alipay.mobile.common.logging.util.crash.PersistenceAbnormalAnalyzer",
                "checkPersistenceAbnormalNative",
                new Class[] {Map.class, String.class},
                null,
                new Object[] {record, triggerTime});
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", throwable);
        }
    }

    /**
     * Returns the call's result cast to String. A failed call, or a non-String result that makes
     * the cast throw, is caught and gives null.
     */
    public static String getNebulaXCrashInfo(Context context) {
        try {
            Object blackBoxCrash = ReflectUtil.invokeMethod(
                "com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                "getNebulaXCrashInfo",
                new Class[] {Context.class},
                null,
                new Object[] {context});

            return (String) blackBoxCrash;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", throwable);
        }

        return null;
    }

    /**
     * A no-argument call, so the parameter types and the arguments are both null.
     */
    public static void markNebulaXEnable() {
        try {
            ReflectUtil.invokeMethod(
                "com.alipay.mobile.common.logging.util.crash.CrashAnalyzer",
                "markNebulaXEnable",
                null,
                null,
                null);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("CrashAnalyzerWrapper", throwable);
        }
    }

}
