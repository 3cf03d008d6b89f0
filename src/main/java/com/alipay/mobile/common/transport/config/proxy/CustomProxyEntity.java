/*
 * Describes a custom proxy setting (an on flag, a host and a port) and, when enabled, rewrites
 * outgoing request URLs from https to http with an explicit port. getWrapperHttpUriRequest reads
 * the request URI, passes its text through wrapRequestUrl, and if the text changed builds a
 * request of the same method with rebuildRequest. In every disabled or failing case the original
 * request or URL comes back unchanged.
 */
package com.alipay.mobile.common.transport.config.proxy;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 自定义代理实体对象
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport",
        ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-mobilesdk-transport")
public class CustomProxyEntity {

    /**
     * When false, both wrapping methods return their input unchanged.
     */
    public final boolean enableProxy;

    public final String proxyHost;

    public final int proxyPort;

    public CustomProxyEntity(boolean enableProxy, String proxyHost, int proxyPort) {
        this.enableProxy = enableProxy;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    // 对请求的url进行包装
    public HttpUriRequest getWrapperHttpUriRequest(HttpUriRequest request) {
        if (request == null) {
            return request;
        }
        try {
            // Checked before toURL so a disabled proxy never converts the URI or builds a new
            // request.
            if (!isEnableProxy()) {
                return request;
            }
            String originUrl = request.getURI().toURL().toString();
            String wrapperUrl = wrapRequestUrl(originUrl);
            // Only an https URL is changed by wrapRequestUrl, so plain http requests and failed
            // conversions fall through to return the original request.
            if (!TextUtils.isEmpty(wrapperUrl) && !TextUtils.equals(originUrl, wrapperUrl)) {
                HttpUriRequest newRequest = rebuildRequest(request, new URI(wrapperUrl));
                LogCatUtil.info("CustomProxyEntity", "getWrapperHttpUriRequest, originUrl= " + originUrl + " ,wrapperUrl= " + wrapperUrl);
                return newRequest;
            }
        } catch (Throwable throwable) {
            LogCatUtil.error("CustomProxyEntity", "getWrapperHttpUriRequest ex= " + throwable);
        }
        return request;
    }

    /**
     * Creates a fresh request of the same method on newURI; only a POST carries over the original
     * entity, and any other method such as PUT returns originRequest itself, still on its old URI.
     */
    public static HttpUriRequest rebuildRequest(HttpUriRequest originRequest, URI newURI) {
        String method = originRequest.getMethod();
        if (TextUtils.equals(method, "GET")) {
            return new HttpGet(newURI);
        } else if (TextUtils.equals(method, "POST")) {
            HttpPost httpPost = new HttpPost(newURI);
            HttpEntity httpEntity = ((HttpEntityEnclosingRequestBase) originRequest).getEntity();
            if (httpEntity != null) {
                ((HttpEntityEnclosingRequestBase) httpPost).setEntity(httpEntity);
            }
            return httpPost;
        } else if (TextUtils.equals(method, "HEAD")) {
            return new HttpHead(newURI);
        } else if (TextUtils.equals(method, "DELETE")) {
            return new HttpDelete(newURI);
        } else if (TextUtils.equals(method, "OPTIONS")) {
            return new HttpOptions(newURI);
        } else if (TextUtils.equals(method, "TRACE")) {
            return new HttpTrace(newURI);
        }
        return originRequest;
    }

    // https -> http
    public final String wrapRequestUrl(String originUrl) {
        try {
            if (TextUtils.isEmpty(originUrl))
                return originUrl;
            if (!isEnableProxy())
                return originUrl;
            URL url = null;
            try {
                url = new URL(originUrl);
            } catch (MalformedURLException exception) {
                LogCatUtil.error("CustomProxyEntity", "getWrapperRequestUrl MalformedURLException= " + exception.toString());
            }
            // Only the scheme prefix is swapped, so the rest of the URL keeps its characters, each
            // shifted one place left.
            if (originUrl.startsWith("https")) {
                String newUrl = "http" + originUrl.substring("https".length());
                if (url.getPort() == -1) {
                    int authorityEnd = newUrl.indexOf(url.getAuthority(), "http://".length()) + url.getAuthority().length();
                    newUrl = newUrl.substring(0, authorityEnd) + ":443" + newUrl.substring(authorityEnd);
                }
                return newUrl;
            }
        } catch (Throwable throwable) {
            LogCatUtil.error("CustomProxyEntity", "getWrapperRequestUrl ex= " + throwable);
        }
        return originUrl;
    }


    public boolean isEnableProxy() {
        return enableProxy;
    }

    @Override
    public String toString() {
        return "CustomProxyEntity{" +
                "enableProxy=" + enableProxy +
                ", proxyHost='" + proxyHost + '\'' +
                ", proxyPort=" + proxyPort +
                '}';
    }

}
