/*
 * Holds a per-thread context tag that Logger.post copies into the prefix of each message.
 */
package com.alipay.antrtc.utils;

public class ThreadDataStorage {

    public final static ThreadLocal<String> contextTag = new ThreadLocal<String>();
}
