/*
 * Static helpers the transport layer uses to store response cookies and to rewrite request URLs
 * before they are sent. For cookies, extractCookiesFromResponse builds a cookie origin from the
 * host and the request URI, then add2CookieStore parses and validates each header; a cookie that
 * fails validation is reported through the throttled recordCookieException. For URLs,
 * tryReplaceURL on a request first upgrades a few listed hosts to https. For hosts that match the
 * configured keyword list, it then applies host convergence, file-service URL rebuilding and
 * regional domain swaps in a fixed order, and finishes with another https pass. The static host
 * maps, the soft-referenced keyword cache and the last report time are shared by every caller.
 */
package com.alipay.mobile.common.transport.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.AftsCdnConfigChangedListener;
import com.alipay.mobile.common.transport.config.DtnConfigVersionSpecific;
import com.alipay.mobile.common.transport.config.DtnStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.ZBrowserCompatSpec;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.protocol.HttpContext;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class HttpUtils {
    /**
     * Caches the parsed keyword list from configuration. Because it is held softly, the collector
     * may clear it, and getAliDomainKeyWords then reads and splits the configuration again.
     */
    public static SoftReference<String[]> aliDomainKeyWordsCache;
    public static final HashMap cdnConvergeHosts = new HashMap();
    /**
     * Maps an exact host to its regional counterpart. It is applied only when
     * TransportStrategy.enabledCdnCnDomainConv allows it, and only after the other rewrites in
     * tryReplaceURL.
     */
    public static final HashMap cdnCnDomainHosts = new HashMap();

    static {
        cdnConvergeHosts.put("img.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gw.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img1.tbcdn.cn", "mdn.alicdn.com");
        cdnConvergeHosts.put("img2.tbcdn.cn", "mdn.alicdn.com");
        cdnConvergeHosts.put("img3.tbcdn.cn", "mdn.alicdn.com");
        cdnConvergeHosts.put("img4.tbcdn.cn", "mdn.alicdn.com");
        cdnConvergeHosts.put("gd1.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gd2.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gd3.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gd4.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gd8.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gtms01.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gtms02.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gtms03.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gtms04.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gw1.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gw2.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gw3.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gju1.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gju2.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gju3.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("gju4.alicdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img01.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img02.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img03.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img04.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img05.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img06.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img07.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("img08.taobaocdn.com", "mdn.alicdn.com");
        cdnConvergeHosts.put("tfsimg.alipay.com", "gw.alipayobjects.com/tfs");
        cdnConvergeHosts.put("tfs.alipayobjects.com", "gw.alipayobjects.com/tfs");
        cdnConvergeHosts.put("pic.alipayobjects.com", "gw.alipayobjects.com/pic");
        cdnConvergeHosts.put("os.alipayobjects.com", "gw.alipayobjects.com/os");
        cdnConvergeHosts.put("zos.alipayobjects.com", "gw.alipayobjects.com/zos");
        cdnConvergeHosts.put("i.alipayobjects.com", "gw.alipayobjects.com/i");
        cdnConvergeHosts.put("a.alipayobjects.com", "gw.alipayobjects.com/a");
        cdnConvergeHosts.put("t.alipayobjects.com", "gw.alipayobjects.com/t");
        cdnConvergeHosts.put("as.alipayobjects.com", "gw.alipayobjects.com/as");
        cdnConvergeHosts.put("appstoreisvpic.alipayobjects.com", "gw.alipayobjects.com/appstoreisvpic");
        cdnConvergeHosts.put("mif-pub.alipayobjects.com", "gw.alipayobjects.com/mif-pub");
        cdnConvergeHosts.put("mdgw.alipay.com", "mass.alipay.com");

        cdnCnDomainHosts.put("gw.alipayobjects.com", "gw.alipayobjects.cn");
        cdnCnDomainHosts.put("mdn.alipayobjects.com", "mdn.alipayobjects.cn");

    }

    /**
     * Time in milliseconds of the last cookie report. It starts at -1, so the first failure is
     * always reported.
     */
    public static long lastMonitorTime = -1;

    /**
     * Reports at most one cookie failure per 30 seconds across all callers; failures inside the
     * window are dropped without a record. Any error while reporting is swallowed, so cookie
     * parsing continues regardless.
     */
    public static void recordCookieException(Header header, MalformedCookieException e) {
        try {
            long curTime = System.currentTimeMillis();
            // For example, with a report at t=1000 ms, a failure at t=20000 ms is skipped, while
            // one at t=31000 ms is recorded and becomes the new reference time.
            if (curTime - lastMonitorTime < TimeUnit.SECONDS.toMillis(30)) {
                return;
            }else {
                lastMonitorTime = curTime;
            }
            MonitorLoggerModel monitorLoggerModel = new MonitorLoggerModel();
            monitorLoggerModel.setBizType("MISC");
            monitorLoggerModel.setSubType("COOKIE_EX");
            monitorLoggerModel.setParam1("MISC");
            monitorLoggerModel.setParam2("FATAL");
            monitorLoggerModel.setLoggerLevel(1);
            String name = header.getName();
            String value = header.getValue();
            // The raw header name and value go into the record so the rejected cookie text can be
            // inspected.
            monitorLoggerModel.getExtPramas().put("name",name);
            monitorLoggerModel.getExtPramas().put("value",value);
            monitorLoggerModel.getExtPramas().put("exception",e.toString());
            MonitorInfoUtil.record(monitorLoggerModel);
            LogCatUtil.debug("HttpUtils", "cookie validate perf:" +  monitorLoggerModel.toString());
        }catch(Throwable ex) {

        }
    }

    /**
     * Drains the iterator, treating each header independently. A header that fails to parse is
     * skipped as a whole. A cookie that fails validation is skipped alone, and the other cookies
     * from the same header are still stored.
     */
    public static final void add2CookieStore(HeaderIterator it, CookieSpec cookieSpec, CookieOrigin cookieOrigin, CookieStore store) {
        while (it.hasNext()) {
            Header header = it.nextHeader();
            try {
                List<Cookie> cookies = cookieSpec.parse(header, cookieOrigin);
                for (Cookie cooky : cookies) {
                    try {
                        cookieSpec.validate(cooky, cookieOrigin);
                        store.addCookie(cooky);
                    } catch (MalformedCookieException ex) {
                        LogCatUtil.warn("HttpUtils", "add2CookieStore1 exception : " + ex.toString());
                        // Only validation failures are reported to monitoring; parse failures
                        // below are only logged.
                        HttpUtils.recordCookieException(header, ex);
                    }
                }
            } catch (MalformedCookieException ex) {
                LogCatUtil.warn("HttpUtils", "add2CookieStore2 exception : " + ex.toString());
            } catch (Throwable t){
                LogCatUtil.warn("HttpUtils", "add2CookieStore3 ex= " + t.toString(), t);
            }
        }
    }

    /**
     * Returns the input unchanged when it is empty, when the forced-https switch is off, or when
     * it starts with none of the three http prefixes. Any error also leaves the URL as it was.
     */
    public static String tryForceHttps(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            if (!TransportStrategy.forceGwHttps()) {
                return url;
            }

            if (url.startsWith("http://gw.alipayobjects.com")) {
                // String.replace substitutes every occurrence of the prefix text, not just the
                // leading one.
                url = url.replace("http://gw.alipayobjects.com", "https://gw.alipayobjects.com");
                LogCatUtil.info("HttpUtils", "forceGwHttps,new url=" + url);
            } else if (url.startsWith("http://mdn.alipayobjects.com")) {
                url = url.replace("http://mdn.alipayobjects.com", "https://mdn.alipayobjects.com");
                LogCatUtil.info("HttpUtils", "forceGwHttps,new url=" + url);
            } else if (url.startsWith("http://mass.alipay.com")) {
                url = url.replace("http://mass.alipay.com", "https://mass.alipay.com");
                LogCatUtil.info("HttpUtils", "forceGwHttps,new url=" + url);
            }
        } catch (Throwable t) {
            LogCatUtil.warn("HttpUtils", "tryForceHttps ex=" + t.toString());
        }

        return url;
    }

    public static String buildAftsFileUrl(String url, String bizId, String aftsHost) {

        int idx = url.indexOf("://");
        String pathOnly;
        // A URL with no scheme separator is used whole as the path.
        if (idx < 0) {
            pathOnly = url;
        } else {
            pathOnly = url.substring(idx + 3);
        }

        StringBuilder newUrl = new StringBuilder();
        newUrl.append("https://");
        newUrl.append(aftsHost);
        newUrl.append("/uri/file/");
        newUrl.append(pathOnly);

        // No bz parameter is added if the URL already carries one or the bizId is empty. With an
        // existing query such as example.com/a.png?x=1, the parameter is joined with & instead.
        if (!url.contains("?bz=") && !url.contains("&bz=") && !TextUtils.isEmpty(bizId)) {
            if (pathOnly.contains("?")) {
                //已经带参数
                newUrl.append("&bz=");
                newUrl.append(bizId);
            } else {
                newUrl.append("?bz=");
                newUrl.append(bizId);
            }
        }

        return newUrl.toString();
    }

    /**
     * Stores the response cookies in the cookie store found in the HTTP context. Nothing happens
     * when no store is set. A request URI that cannot be parsed raises ProtocolException to the
     * caller.
     */
    public final static void extractCookiesFromResponse(final HttpHost host,
                                                        final HttpRequest request,
                                                        final HttpResponse response,
                                                        final HttpContext context) throws ProtocolException {
        CookieStore cookieStore = (CookieStore) context.getAttribute("http.cookie-store");
        if (cookieStore == null) {
            return;
        }

        // The origin uses the effective port for the scheme and the request path, and is flagged
        // secure regardless of the scheme.
        final CookieOrigin cookieOrigin = new CookieOrigin(
                host.getHostName(),
                MiscUtils.getEffectivePort(host.getSchemeName(),host.getPort()),
                HttpUtils.getRequestURI(request).getPath(), true);

        LogCatUtil.printInfo("HttpUtils"," set Cookie. host="+cookieOrigin.getHost()+",port="+cookieOrigin.getPort()+",path="+cookieOrigin.getPath());

        // RFC2965,探测版本，使用具体的spec
        HeaderIterator headerIterator = response.headerIterator("Set-Cookie");
        // Set-Cookie headers are parsed first. Set-Cookie2 headers are read only if the spec
        // reports a version above zero after that pass.
        BrowserCompatSpec cookieSpec = new ZBrowserCompatSpec();
        //先放Set-Cookie
        HttpUtils.add2CookieStore(headerIterator, cookieSpec, cookieOrigin, cookieStore);
        if (cookieSpec.getVersion() > 0) {
            headerIterator = response.headerIterator("Set-Cookie2");
            HttpUtils.add2CookieStore(headerIterator, cookieSpec, cookieOrigin, cookieStore);
        }
    }

    /**
     * Takes the URI directly from an HttpUriRequest; otherwise it parses the request line. A
     * malformed line is wrapped in ProtocolException with the offending text.
     */
    public static final URI getRequestURI(final HttpRequest request) throws ProtocolException {
        final URI uri;
        if (request instanceof HttpUriRequest) {
            uri = ((HttpUriRequest) request).getURI();
        } else {
            try {
                uri = new URI(request.getRequestLine().getUri());
            } catch (URISyntaxException ex) {
                throw new ProtocolException("Invalid request URI: " + request.getRequestLine().getUri(), ex);
            }
        }
        return uri;
    }

    /**
     * Returns true only for a BasicClientCookie whose parsed attributes include httponly. A null
     * cookie, any other cookie type, or an error all give false.
     */
    public static final boolean isHttpOnly(Cookie cookie) {

        if (cookie == null) {
            LogCatUtil.warn("HttpUtils", "[isHttpOnly] cookie object is null.");
            return false;
        }

        if (!(cookie instanceof BasicClientCookie)) {
            LogCatUtil.warn("HttpUtils", "[isHttpOnly] cookie class type is not a BasicClientCookie type. ");
            return false;
        }

        try {
            BasicClientCookie proto = (BasicClientCookie) cookie;
            return proto.containsAttribute("httponly");

        } catch (Throwable t) {
            LogCatUtil.warn("HttpUtils", "[isHttpOnly] unknown exception = " + t.toString(), t);
            return false;
        }
    }

    /**
     * 目前仅针对阿里域名进行可用性能优化
     * @return true or false
     */
    public static boolean isReqUrlSupportHighAvaiOpt(URL requestUrl) {
        // Matching is by substring on the host, so a keyword ab matches both ab.example.com and
        // xab.net. Empty keywords, such as those produced by a,,b, are ignored.
        try{
            if(requestUrl == null) {
                return false;
            }
            String[] keywords = getAliDomainKeyWords();
            if(keywords != null && keywords.length > 0) {
                String host = requestUrl.getHost();
                for(String keyword : keywords) {
                    if(!TextUtils.isEmpty(keyword) && host.contains(keyword)) {
                        return true;
                    }
                }
            }
        }catch (Throwable t){
            // Any failure, including a URL without a host, is logged, and the URL is treated as
            // unsupported.
            LogCatUtil.error("HttpUtils", "[isReqUrlSupportHighAvaiOpt] Exception = " + t);
        }
        return false;
    }

    /**
     * Returns the cached array while it is still reachable and non-empty; otherwise it reads the
     * comma-separated configuration value and caches the result. An empty value gives null. A
     * value made only of commas also gives null, because split drops trailing empty strings and
     * returns a zero-length array.
     */
    public static String[] getAliDomainKeyWords() {
        try {
            if (aliDomainKeyWordsCache == null || aliDomainKeyWordsCache.get() == null || aliDomainKeyWordsCache.get().length <= 0) {
                String keywordsStr = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.ALI_DOMAIN_KEYWORD_LIST);
                if (TextUtils.isEmpty(keywordsStr)) {
                    return null;
                }
                String[] keywords = keywordsStr.split(",");
                if (keywords.length <= 0) {
                    return null;
                }
                aliDomainKeyWordsCache = new SoftReference<String[]>(keywords);
                return keywords;
            }
            return aliDomainKeyWordsCache.get();

        } catch (Throwable t) {
            LogCatUtil.error("HttpUtils", "[getAliDomainKeyWords] Exception = " + t);
            return null;
        }
    }


    /**
     * Swaps the host for the one DtnStrategy returns, if that host is non-empty. The raw URL keeps
     * the earliest original, so an address recorded by an earlier rewrite is not overwritten.
     * Errors are logged and the request is left as it was.
     */
    public static void tryReplace2DtnQuicUrl(HttpUrlRequest request){
        try {
            URL urlObj = request.getUrlObject();
            String quicHost = DtnStrategy.getQuicHost(DtnConfigVersionSpecific.getInstance(), urlObj.getHost());
            if (!TextUtils.isEmpty(quicHost)) {
                String originUrl = TextUtils.isEmpty(request.getRawUrl()) ? request.getUrl() : request.getRawUrl();
                // replaceFirst changes the first match of the host text, which normally sits right
                // after the scheme.
                String targetUrl = request.getUrl().replaceFirst(urlObj.getHost(), quicHost);
                LogCatUtil.info("HttpUtils", "tryReplace2DtnQuicUrl, " + request.getUrl() + " convert to " + targetUrl);
                request.setRawUrl(originUrl);
                request.setUrl(targetUrl);
            }
        }catch (Throwable t){
            LogCatUtil.error("HttpUtils", "tryReplace2DtnQuicUrl error", t);
        }
    }

    /**
     * Rewrites the request in place and records the address before the rewrite as its raw URL. The
     * second step is skipped for hosts outside the keyword list, for download requests that
     * disable the optimisation, and for requests whose HttpUriRequest was already supplied.
     */
    public static void tryReplaceURL(HttpUrlRequest request) {
        String url = request.getUrl();
        String bizId = request.getTag("bizId");
        // 1.先进行协议容灾的替换
        String httpsUrl = HttpUtils.tryForceHttps(url);
        if (!TextUtils.equals(httpsUrl, url)) {
            request.setRawUrl(url);
            request.setUrl(httpsUrl);
        }

        // 2.尝试进行cdn域名替换、mdn域名收敛
        do {
            if (!HttpUtils.isReqUrlSupportHighAvaiOpt(request.getUrlObject())){
                break;
            }

            if(request instanceof DownloadRequest && ((DownloadRequest) request).isDisableHighAvaiOpt()){
                break;
            }

            if(request.getHttpUriRequest() != null){
                LogCatUtil.debug("HttpUtils", "HttpUriRequest has been set externally");
                break;
            }

            // The string overload receives the pre-upgrade URL. Because that overload ends with
            // its own https pass, its result still carries the upgrade from step one.
            String cdnConvergeUrl = HttpUtils.tryReplaceURL(url, bizId);
            if(!TextUtils.equals(cdnConvergeUrl, url)){
                request.setRawUrl(url);
                request.setUrl(cdnConvergeUrl);
            }
        }while (false);
    }

    /**
     * @param url original url
     * @param bizId biz id
     * @return replaced url or original url
     */
    public static String tryReplaceURL(String url, String bizId) {
        // Applies four steps in order, each working on the previous result: host convergence,
        // file-service rebuilding, regional domain swap, then the https upgrade. An empty URL is
        // returned as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String result = url;

        // CDN收敛
        if(!SwitchGrayscaleUtil.grayscaleUtdid(TransportConfigureItem.CDN_CONVERGE_SWITCH)){
            LogCatUtil.debug("HttpUtils", "[tryCdnConverge] cdn converge switch is off");
        }else {
            try {
                URL uo = new URL(url);

                // URLs with an explicit port are left alone, because URL.getPort returns -1 only
                // when no port is given.
                if (uo.getPort() >= 0) {
                    LogCatUtil.debug("HttpUtils", "[tryCdnConverge] url contains port: " + uo.getPort() + ", not converge");
                } else {
                    String oldHost = uo.getHost();
                    // The lookup is on the exact host, so a subdomain of a listed host is not
                    // converged.
                    String newHost = (String) cdnConvergeHosts.get(oldHost);
                    if (TextUtils.isEmpty(newHost)) {
                        newHost = "";
                    }

                    if (!TextUtils.isEmpty(newHost)) {
                        // 存在需要收敛的域名
                        String newURL = url.replaceFirst(uo.getHost(), newHost);
                        LogCatUtil.info("HttpUtils", "[tryCdnConverge]" + url + " convert to " + newURL);
                        result = newURL;
                    }
                }
            } catch (Throwable t) {
                LogCatUtil.warn("HttpUtils", "[tryCdnConverge] exception, errMsg: " + t.toString());
            }
        }

        // mdn收敛
        if (AftsCdnConfigChangedListener.getInstance().checkMdnConvergeSwitch(result)) {
            String temp = result;
            String targetHost = AftsCdnConfigChangedListener.getInstance().getMdnConvergeTargetHost();
            result = buildAftsFileUrl(result, bizId, targetHost);
            LogCatUtil.info("HttpUtils", "[tryMdnConverge]" + temp + " convert to " + result);
        }

        if (TransportStrategy.enabledCdnCnDomainConv()) {
            try {
                // A failure to parse the URL here only skips the regional swap; earlier rewrites
                // are kept.
                URL uo = new URL(result);
                String oldHost = uo.getHost();
                String newHost = (String) cdnCnDomainHosts.get(oldHost);
                if (TextUtils.isEmpty(newHost)) {
                    newHost = "";
                }

                if (!TextUtils.isEmpty(newHost)) {
                    // 存在需要收敛的域名
                    String newURL = result.replaceFirst(uo.getHost(), newHost);
                    LogCatUtil.info("HttpUtils", "tryCdnCnDomainReplace, " + result + " convert to " + newURL);
                    result = newURL;
                }
            } catch (Throwable t) {
                LogCatUtil.warn("HttpUtils", "[tryCdnCnDomainReplace] exception, errMsg: " + t.toString());
            }
        }

        // Runs last so that hosts produced by the earlier steps can still be upgraded when they
        // match one of the https prefixes.
        result = tryForceHttps(result);

        return result;
    }
}
