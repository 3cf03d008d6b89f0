/*
 * Contract for the transports here: expose the response stream, and release or abort the
 * underlying connection, each reporting a boolean.
 */
package com.alipay.mobile.common.nbnet.biz.transport;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-nbnet", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-nbnet")
public interface Transport<K, T> {
    boolean abort();

    InputStream getInputStream();

    boolean release();
}
