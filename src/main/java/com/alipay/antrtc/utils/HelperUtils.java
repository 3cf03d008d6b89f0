package com.alipay.antrtc.utils;

/**
 * SDK辅助函数
 */
public class HelperUtils {
}
