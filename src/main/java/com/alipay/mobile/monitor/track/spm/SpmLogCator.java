/*
 * Thin wrappers over the trace logger that put the same prefix on every tag, so these messages can
 * be filtered as a group. Each level and argument form forwards unchanged apart from the tag.
 */
package com.alipay.mobile.monitor.track.spm;

import com.alipay.mobile.common.logging.api.LoggerFactory;

@SuppressWarnings("ALL")
public class SpmLogCator {


    /**
     * For example, tag "Chinfo" becomes "SpmLogCator.Chinfo".
     */
    public static String prefixTag(String tag) {
        return "SpmLogCator."+tag;
    }
    public static void debug(String tag, String msg){
        LoggerFactory.getTraceLogger().debug(prefixTag(tag), msg);
    }

    public static void error(String tag, String msg){
        LoggerFactory.getTraceLogger().error(prefixTag(tag), msg);

    }

    public static void info(String tag, String msg){
        LoggerFactory.getTraceLogger().info(prefixTag(tag), msg);

    }

    public static void print(String tag, String msg){
        LoggerFactory.getTraceLogger().print(prefixTag(tag), msg);

    }

    public static void verbose(String tag, String msg){
        LoggerFactory.getTraceLogger().verbose(prefixTag(tag), msg);

    }

    public static void warn(String tag, String msg){
        LoggerFactory.getTraceLogger().warn(prefixTag(tag), msg);

    }

    public static void error(String tag, Throwable tr){
        LoggerFactory.getTraceLogger().error(prefixTag(tag), tr);

    }

    public static void print(String tag, Throwable tr){
        LoggerFactory.getTraceLogger().print(prefixTag(tag), tr);

    }

    public static void warn(String tag, Throwable tr){
        LoggerFactory.getTraceLogger().warn(prefixTag(tag), tr);

    }

    public static void error(String tag, String msg, Throwable tr){
        LoggerFactory.getTraceLogger().error(prefixTag(tag), msg, tr);

    }
    public static void warn(String tag, String msg, Throwable tr){
        LoggerFactory.getTraceLogger().warn(prefixTag(tag), msg, tr);

    }
}
