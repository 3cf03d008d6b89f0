/*
 * Static helpers around Apache HttpClient requests and responses. fillResponse gets the cache
 * period from getPeriod (Cache-Control max-age first, then Expires) and the type and charset from
 * getContentType, then writes them into an HttpUrlResponse. Other helpers copy headers, log
 * responses, pull custom parameters out of a request and remove them, and close stale pooled
 * connections in the background. The encrypt and decrypt wrappers pass work to SecurityUtil and
 * return null on empty input or on failure.
 */
package com.alipay.mobile.common.transport.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.security.SecurityUtil;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.AndroidHttpClient;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;

/**     
 * http通信相关工具类
 *      
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class HttpClientUtils {


	/**
	 * 从response中取出content type
	 * @param contentType 例如 text/html; charset=UTF-8
	 * @return 例如 {Content-Type:text/html, charset: UTF-8}
     */
	public static HashMap<String, String> getContentType(String contentType) {
		// Example: "text/html; charset=UTF-8" splits into "text/html" and " charset=UTF-8".
		// Segments are used as they are, without trimming.
		String[] strings = contentType.split(";");
		HashMap<String, String> map = new HashMap<String, String>();
		String[] temp;
		for (String str : strings) {
			// Segments without '=' are stored under Content-Type, so if there are several, the
			// last one wins.
			if (str.indexOf('=') == -1) {
				map.put("Content-Type", str);
			} else {
				// The key is the text before the first '='. The value is the text between the
				// first and second '='.
				temp = str.split("=");
				map.put(temp[0], temp[1]);
			}
		}
		return map;
	}


	/**
	 * 获取请求的有效时间
	 * 
	 * @param response
	 *            请求的HttpResponse封装
     * 
	 */
    public static long getPeriod(HttpResponse response) {
        // If the Cache-Control value contains '=', parseMaxAge's result (converted to
        // milliseconds) is returned even when it is 0, and Expires is never consulted.
        long period = 0;
        Header header = response.getFirstHeader("Cache-Control");
        if (null != header) {
            String cacheControl = header.getValue();
            // Example: "max-age=3600" splits into ["max-age","3600"], parseMaxAge gives 3600, and
            // the result is 3600000 ms. "no-cache" has no '=', so the code falls through to
            // Expires. "public, max-age=60" splits into ["public, max-age","60"], and since no
            // element equals "max-age", the result is 0.
            String[] s = cacheControl.split("=");
            if (s.length >= 2) {
                try {
                    return TimeUnit.SECONDS.toMillis(parseMaxAge(s));
                } catch (NumberFormatException nfe) {
                    // discard period
                    LogCatUtil.warn("HttpClientUtils", nfe);
                }
            }
        }
        header = response.getFirstHeader("Expires");
        if (null != header) {
            long e = 0;
            String expires = header.getValue();
            try {
                // The period is the Expires date minus the current time, so a date in the past
                // gives a negative period. A parse failure gives 0.
                e = AndroidHttpClient.parseDate(expires) - System.currentTimeMillis();
            } catch (Throwable e1) {
                // discard period
                LogCatUtil.warn("HttpClientUtils", "parse expire exception. expire value: " + expires + ",  exception: " + e1.toString());
                e = 0;
            }
            period = e;
        }
        return  period;
    }
    
    /**
     * Looks for an element equal to "max-age", ignoring case. It parses the next element up to its
     * first comma, so ["max-age","60, private"] gives 60. If parsing fails, the scan goes on, and
     * 0 comes back when nothing parses.
     */
    public static long parseMaxAge(String[] s) {
        for (int i = 0; i < s.length; i++) {
            if ("max-age".equalsIgnoreCase(s[i])) {
                String n = s[i + 1];
                if (n != null) {
                    try {
                        String[] s1 = n.split(",");
                        return Long.parseLong(s1[0]);
                    } catch (Throwable localException) {
                        LogCatUtil.error("HttpClientUtils", "parserMaxage exception : "+localException);
                    }
                }
            } else {
                continue;
            }
        }
        return 0;     
    }

	/**
	 * 异步关闭过期的链接
     *
	 */
	public static void asyncCloseExpiredConnections(final AndroidHttpClient httpClient){

        // On an IO thread, closes connections the manager marks as expired, then those idle for
        // more than 30 seconds. Errors are swallowed.
        NetworkAsyncTaskExecutor.executeIO(new Runnable() {

            @Override
            public final void run() {
				try{
					httpClient.getConnectionManager().closeExpiredConnections();
					httpClient.getConnectionManager().closeIdleConnections(30L, TimeUnit.SECONDS);
					LogCatUtil.info("HttpClientUtils", "close expired connections.");
				} catch (Throwable e) {
				}

            }
        });
	}

    /**
     * All four setters run only after parsing succeeds, so an exception from getPeriod or
     * getContentType leaves the response fields unchanged and is only logged.
     */
    public static void fillResponse(HttpUrlResponse response, HttpResponse httpResponse) {
        try {
            long period = HttpClientUtils.getPeriod(httpResponse);
            String contentType = null;
            String charset = null;
            if(null != httpResponse.getEntity()) {
                Header header = httpResponse.getEntity().getContentType();
                if (header != null) {
                    HashMap<String, String> contentTypeDetail = getContentType(header.getValue());
                    charset = contentTypeDetail.get(HeaderConstant.HEADER_KEY_CHARSET);
                    contentType = contentTypeDetail.get("Content-Type");
                }
            }
            response.setContentType(contentType);
            response.setCharset(charset);
            response.setCreateTime(System.currentTimeMillis());
            response.setPeriod(period);
        } catch (Throwable t) {
            LogCatUtil.error("HttpClientUtils", "fillResponse ex= " + t);
        }

    }
    /**
     * 解析HTTP Response的Header，并填充到请求回执的HttpUrlHeader中 在提供本接口的调用时，需要传入非null的response.
     * @param response HTTP请求的响应.
     * @return 返回解析后的HttpUrlHeader.
     */
    public static HttpUrlHeader handleResponseHeader(HttpResponse response) {

        // Copies every response header, in the order getAllHeaders returns them, into a new
        // HttpUrlHeader.
        HttpUrlHeader header = new HttpUrlHeader();
        Header[] headers = response.getAllHeaders();
        for (Header objHead : headers) {
            header.addHead(objHead.getName(), objHead.getValue());
        }
        return header;
    }

    /**
     *  打印http response 日志
     */
    public static void logHttpResponse(HttpResponse res, String operationType) {
        // A null response logs nothing.
        if (res == null) {
            return;
        }
        try {
            Header[] headers = res.getAllHeaders();
            LogCatUtil.info(
                    "HttpClientUtils",
                    String.format(
                            "logHttpResponse, threadid = %s; HttpResponse success. mOperationType=[%s] . response header=[%s]. ",
                            Thread.currentThread().getId(), operationType,
                            headers != null ? Arrays.toString(headers) : "is null", ""));
        } catch (Throwable e) {
            LogCatUtil.error("HttpClientUtils", "[logHttpResponse] log fail. " + e);
        }
    }

    /**
     * 记录HTTP的请求响应信息.
     *
     * @param res          HTTP的请求响应.
     * @param showBody     是否输出响应报文.
     * @param operationType 业务操作类型
     * @return void 无返回值.
     */
    public static void logResponseInfo(Response res, final String operationType, boolean showBody) {
        if (res == null) {
            return;
        }
        if (!(res instanceof HttpUrlResponse)) {
            return;
        }
        try {
            HttpUrlResponse httpUrlResponse = (HttpUrlResponse) res;
            HttpUrlHeader header = httpUrlResponse.getHeader();
            // Non-debuggable builds log only the headers. The body is left out whatever showBody
            // says.
            if (!MiscUtils.isDebugger(TransportEnvUtil.getContext())) {
                LogCatUtil.info(
                        "HttpClientUtils",
                        String.format(
                        		"threadid = %s; Response success. mOperationType=[%s] . response header=[%s].  response body = %s  ",
                        		Thread.currentThread().getId(), operationType,
                                header != null ? header.toString() : "is null", ""));
                return;
            }
            String bodyResult = "";
            if (showBody) {
                // Operation types on the log blacklist get a fixed notice instead of the body.
                // Otherwise the bytes are decoded with the platform default charset.
                if (MiscUtils.isInLogBlackList(operationType)) {
                    bodyResult = "根据相关法律法规和政策，本结果未予显示";
                } else if (httpUrlResponse.getResData() != null) {
                    bodyResult = new String(httpUrlResponse.getResData());
                }
            }

            LogCatUtil.info(
                    "HttpClientUtils",
                    String.format(
                    		"threadid = %s; Response success. mOperationType=[%s] . response header=[%s].  response body = %s  ",
                    		Thread.currentThread().getId(), operationType,
                            header != null ? header.toString() : "is null", bodyResult));
        } catch (Throwable t) {
            LogCatUtil.error("HttpClientUtils", "logResponseInfo ex= " + t);
        }
    }

    /**
     * 取出自定义整型参数 没有参数返回-1
     *
     * @param httpRequest 请求方法
     * @param key         键
     * @return 参数值
     */
    public static int removeIntParamter(HttpUriRequest httpRequest, String key) {
        // A request without parameters reports -1, the same value as an absent key.
        HttpParams params = httpRequest.getParams();
        if (null == params) {
            return -1;
        }
        try {
            // -1 is both the default and the "absent" marker, so a stored value of -1 is never
            // removed and cannot be told apart from a missing key.
            int result = params.getIntParameter(key, -1);
            if (result != -1) {
                params.removeParameter(key);
            }
            return result;
        } catch (Throwable e) {
            LogCatUtil.warn("HttpClientUtils", "removeIntParamter fail.", e);
        }
        return -1;
    }

    /**
     * 取出自定义字符串参数 没有参数返回""
     *
     * @param httpRequest 请求方法
     * @param key         键
     * @return 参数值
     */
    public static String removeParamter(HttpUriRequest httpRequest, String key) {
        try {
            HttpParams params = httpRequest.getParams();
            if (null == params) {
                return "";
            }
            // The parameter is removed once it is found, so a second call with the same key
            // returns "".
            Object result = params.getParameter(key);
            if (null == result) {
                return "";
            }
            params.removeParameter(key);
            String resultStr;
            if (result instanceof String) {
                resultStr= (String) result;
            } else {
                LogCatUtil.warn("HttpClientUtils", "[removeParamter] parameter type = "
                        + result.getClass().getName());
                // Non-string values are turned into strings with toString after a warning.
                resultStr = result.toString();
            }
            // Null, missing and empty values all come back as "", never null.
            return TextUtils.isEmpty(resultStr) ? "" : resultStr;
        } catch (Throwable e) {
            LogCatUtil.warn("HttpClientUtils", "removeParamter fail.", e);
        }
        return "";
    }


    /** 淘宝加密算法 */

    /**
     * 淘宝加密
     */
    public static byte[] taoBaoEncrypt(byte[] string){
        try {
            // Null or empty input returns null without calling SecurityUtil. Failures also return
            // null, so the caller cannot tell the two apart.
            if (string == null || string.length == 0)
                return null;
            return SecurityUtil.encrypt(string);
        }catch (Throwable e ){
            LogCatUtil.error("HttpClientUtils", "taoBaoEncrypt ex= " + e);
        }
        return null;
    }

    /**
     * 淘宝解密
     */
    public static byte[] taoBaoDecrypt(byte[] string){
        try{
            // Same contract as the encrypt wrapper: null for null or empty input and for any
            // decrypt failure.
            if (string == null || string.length == 0)
                return null;
            return SecurityUtil.decrypt(string);
        }catch (Throwable e ){
            LogCatUtil.error("HttpClientUtils", "taoBaoDecrypt ex= " + e);
        }
        return null;
    }

}
