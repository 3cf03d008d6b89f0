/*
 * Helper routines for the HTTP worker. checkIsNetworkAvailable tries to reuse a recent network
 * diagnosis instead of probing again. If it cannot, it posts an unavailable-state notice and falls
 * back to the system's connectivity flag. getExtMap builds the extra headers for a request, and
 * getExtTransportError turns an exception into an error string. shouldDetect4Exception decides
 * whether a failure should trigger network detection. Every method catches Throwable and returns a
 * default, so callers never see these helpers throw.
 */
package com.alipay.mobile.common.transport.http.inner;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.ext.ExtTransportOffice;
import com.alipay.mobile.common.transport.ext.MMTPException;
import com.alipay.mobile.common.transport.ext.diagnose.inner.NetworkStateInfo;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.multimedia.DjgHttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", Level = "base-component", ExportJarName = "unknown",
    Product = ":android-phone-mobilesdk-transport")
public class HttpWorkerCommonUtils {


    /**
     * check is network available
     * <br/>
     * ping will cost network traffic
     * so using cache!!!
     */
    public static boolean checkIsNetworkAvailable(TransportContext context) {
        // Read before the cache lookup, so it is the fallback answer on every path except a cache
        // hit.
        final boolean networkAvailable = NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext());
        try {//check from last diagnose
            Map<String, String> re = ExtTransportOffice.getInstance().lastNetworkDiagnose();
            if (re != null) {
                // A missing update_time or net_type gives parseLong or parseInt a null or bad
                // string. That throws, skips the notification below and returns the system flag.
                final long last = Long.parseLong(re.get("update_time"));
                final String result = re.get("result");
                final boolean pingSuccess = "T".equals(result);
                final String ntStr = re.get("net_type");
                final int nt = Integer.parseInt(ntStr);
                long curSec = System.currentTimeMillis() / 1000;
                int curNetType = NetworkUtils.getNetworkType(TransportEnvUtil.getContext());

                // The stored time is in seconds, to match curSec. For example, last=1000 and
                // curSec=1003 gives 3 < 5, a fresh entry; curSec=1005 gives 5, which is not below
                // 5, so the entry is stale. The entry must also match the current network type and
                // report "T".
                if ((curSec - last) < TimeUnit.SECONDS.toSeconds(5)
                        && nt == curNetType
                        && pingSuccess) {
                    LogCatUtil.info("HttpWorkerUtils", "checkIsNetworkAvailable true");
                    return true;
                }
            }
            // Reached when there is no diagnosis or the cached one is stale, mismatched or failed.
            // It posts an unavailable state tagged with this request's RPC UUID, but the method
            // still returns the system flag.
            NetworkStateInfo info = new NetworkStateInfo(false, "NetworkSensitive", context.rpcUUID);
            ExtTransportOffice.getInstance().networkStateNotify(info);
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorkerUtils", "checkIsNetworkAvailable ex= " + e.toString());
        }
        return networkAvailable;
    }

    public static Map<String, String> getExtMap(String operationType, HttpUrlRequest request) {
        try {
            // A new mutable map on each call. An empty operationType simply omits the
            // Operation-Type entry.
            Map<String, String> exMapForDjg = new HashMap<>();
            if (!TextUtils.isEmpty(operationType)) {
                exMapForDjg.put("Operation-Type", operationType);
            }
            if (request instanceof DjgHttpUrlRequest) {
                // Only DjgHttpUrlRequest instances get the DJG_UP_BIZ entry, holding their inner
                // biz type as a string.
                exMapForDjg.put("DJG_UP_BIZ", String.valueOf(((DjgHttpUrlRequest) request).getInnerBizType()));
            }
            return exMapForDjg;
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorkerUtils", "getExtMap ex:" + e.toString());
            // On failure the caller gets an immutable empty map, unlike the mutable map returned
            // on success.
            return Collections.emptyMap();
        }
    }

    /**
     * get mmtp extTransport error
     */
    public static String getExtTransportError(Exception exception) {
        // Stays "" if the lookup throws, for example when exception is null.
        String error = "";
        try {
            if (exception instanceof MMTPException) {
                MMTPException rpcException = (MMTPException) exception;
                error = rpcException.getUErrorInfo();
            } else if (TextUtils.isEmpty(exception.getMessage())) {
                error = exception.toString();
            } else {
                error = exception.getMessage();
            }
        }catch (Throwable e) {
            LogCatUtil.warn("HttpWorkerUtils", "getExtTransportError ex= " + e.toString());
        }
        return error;
    }

    /**
     *
     * 异常类型排除逻辑
     */
    public static boolean shouldDetect4Exception(Throwable exception) {

        // Detection is the default: any non-HttpException, or any HttpException with another code,
        // returns true.
        boolean detect = true;
        try {

            if (exception instanceof HttpException) {
                HttpException httpException = (HttpException) exception;
                int httpCode = httpException.getCode();
                // 不需要ping兜底的异常类型
                if (httpCode == 429// 限流相关状态码
                        || httpCode == 52
                        || httpCode == 404
                        || httpCode == 400// 客户端请求格式错误
                        ) {
                    detect = false;
                }
            }
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorkerUtils", "shouldDetect4Exception ex= " + e.toString());
        }
        return detect;
    }
}
