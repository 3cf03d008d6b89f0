package com.alipay.antrtc;

/**
 * SDK 版本
 */
public class Version {

    /**
     * SDK 版本
     */
    public static final String SDK_VERSION = "1.0";
}
