/*
 * Chooses the HTTP proxy for worker requests. getCustomProxyWrapper turns an enabled custom proxy
 * setting into a wrapper around an HttpHost, or returns null when no usable proxy is configured.
 * isFirstUseProxy decides whether a request's first attempt should go through a proxy. In a
 * debugger environment a debug config item alone decides; otherwise the network type or the
 * request's capture flag does.
 */
package com.alipay.mobile.common.transport.http.inner;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.config.proxy.APNetProxyManager;
import com.alipay.mobile.common.transport.config.proxy.CustomProxyEntity;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.apache.http.HttpHost;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", Level = "base-component", ExportJarName = "unknown",
    Product = ":android-phone-mobilesdk-transport")
public class HttpWorkerProxyUtils {

    /**
     * when enable proxy, current and custom proxy
     */
    public static final byte PROXY = 1;

    /**
     * when disable proxy, no proxy at all
     */
    public static final byte NO_PROXY = 0;


    public static HttpProxyWrapper getCustomProxyWrapper() {
        try {
            CustomProxyEntity customProxyEntity = APNetProxyManager.getInstance().getCustomProxy();
            // A disabled or missing custom proxy returns null, just as an invalid one does.
            if (customProxyEntity != null && customProxyEntity.isEnableProxy()) {
                String host = customProxyEntity.getProxyHost();
                int port = customProxyEntity.getProxyPort();
                // The port must lie strictly between 0 and 65535. For example, 8080 passes, while
                // 0 and 65535 both return null.
                if (!TextUtils.isEmpty(host) && port > 0 && port < 65535) {
                    final HttpHost customProxy = new HttpHost(host, port);
                    HttpProxyWrapper proxyWrapper = new HttpProxyWrapper();
                    proxyWrapper.proxy = customProxy;
                    return proxyWrapper;
                }
            }
        } catch (Throwable e) {
            // A failure reading the proxy settings is logged and gives null, the same result as
            // having no proxy.
            LogCatUtil.warn("HttpWorker", "getCustomProxyWrapper ex= " + e.toString());
        }
        return null;
    }

    /**
     * 首次走网关强制打开代理
     */
    public static boolean isFirstUseProxy(HttpUrlRequest request) {

        boolean firstWay = false;
        // request must not be null, because isCapture is called here outside any try block.
        LogCatUtil.info("HttpWorker", "isFirstUseProxy request capture: " + request.isCapture());
        boolean firstUseProxy = false;
        // In a debugger environment the network type and capture checks are never reached; only
        // DEBUG_HW_FIRST_USE_PROXY equal to "T" gives true.
        if (MiscUtils.isDebugger(TransportEnvUtil.getContext())) {
            firstUseProxy = TransportConfigureManager.getInstance().equalsString(TransportConfigureItem.DEBUG_HW_FIRST_USE_PROXY, "T");
            if (!firstUseProxy) {
                LogCatUtil.info("HttpWorker", "isFirstUseProxy." +
                        " DEBUG_HW_FIRST_USE_PROXY is false.");
                return false;
            } else {
                return true;
            }
        }

        // Outside debugging, network type 1 or a captured request is enough to use the proxy
        // first.
        if (NetworkUtils.getNetworkType(TransportEnvUtil.getContext()) == 1 ||
                request.isCapture()) {
            firstUseProxy = true;
            LogCatUtil.info("HttpWorker", "firstUseProxy");
        }
        if (firstUseProxy) {
            firstWay = true;
        } else {
            firstWay = false;
        }
        return firstWay;
    }

}
