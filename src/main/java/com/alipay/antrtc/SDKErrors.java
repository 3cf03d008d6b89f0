package com.alipay.antrtc;

/**
 * <h1>SDK调用错误码</h1>
 */
public class SDKErrors {
}
