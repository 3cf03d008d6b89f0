package com.alipay.antrtc.model;

/**
 * ASR错误码列表
 */
public class ASRErrorCode {

    /**
     * 客户端错误
     */
    public static final int ASR_SDK_ERROR = 100;
}
