package com.alipay.mobile.common.logging.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ZstdUtils {

    private static final String TAG = "ZstdUtils";

    private static boolean loadSuccess = false;

    static {
        try {
            ApplicationInfoProvider applicationInfoProvider = ApplicationInfoProvider.getInstance();
            // "logging" is loaded only after "zstd" loads, and loadSuccess is true only when both
            // succeed.
            if (LoggingUtil.loadLibrary(applicationInfoProvider.getContext(), "zstd")) {
                loadSuccess = LoggingUtil.loadLibrary(applicationInfoProvider.getContext(), "logging");
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "loadLibrary ex= " + throwable);
        }
    }

    /**
     * native method
     * @param sourceBuf    the buffer to be compressed
     * @return the buffer compressed
     */
    public static native byte[] zsdtCompressNative(byte[] sourceBuf);

    /**
     * the method to be invoked
     * @param sourceBuf    the buffer to be compressed
     * @return the buffer compressed
     */
    public static byte[] zstdCompress(byte[] sourceBuf) throws IllegalStateException{
        // Returns null instead of throwing for null input or when the libraries did not load, so
        // callers must handle null.
        if (sourceBuf == null || !loadSuccess) {
            return null;
        }
        try {
            return zsdtCompressNative(sourceBuf);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "zstdCompress ex= " + e);
        }
        return null;
    }
}
