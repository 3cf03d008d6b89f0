/*
 * Decides from a launch Uri whether a cashier request qualifies for special handling, with no
 * shared state between calls. isCashierMDeduct checks the appId, extracts an inner payment url,
 * and matches that url's method and pid against a JSON config read through ExtSchemeJudge, where a
 * blockPid list can veto. isCashierMqpSchemePay checks a different appId and a config switch, then
 * looks for a non-empty "external_info" inside a Base64-encoded JSON parameter. Both methods log
 * any Throwable and then return false.
 */
package com.alipay.mobile.common.logging.util;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashierBizUtil {
    public CashierBizUtil() {
    }

    /**
     * Example config {"method":["all"],"pid":["all"],"blockPid":["123"]} accepts any method and
     * pid except pid "123". A missing or empty "method" or "pid" array rejects everything.
     */
    public static boolean isCashierMDeduct(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            String appId;
            // A null appId fails both equals checks, so only these two literal ids continue.
            if (!"20000067".equals(appId = uri.getQueryParameter("appId")) && !"60000157".equals(appId)) {
                return false;
            }
            String url;
            // The "url" parameter is preferred, and "u" is the fallback when "url" is absent or
            // empty.
            if (TextUtils.isEmpty(url = uri.getQueryParameter("url"))) {
                url = uri.getQueryParameter("u");
            }
            if (!TextUtils.isEmpty(url) && url.contains("GENERAL_WITHHOLDING_P")) {
                // Only the config read is timed, and the duration is logged together with the raw
                // value.
                long readBeg = SystemClock.elapsedRealtime();
                String defaultSpConfig = ExtSchemeJudge.getDefaultSpConfig(
                        "needHandlePayDeduct", "");
                long readEnd = SystemClock.elapsedRealtime();
                LoggerFactory.getTraceLogger().info("CashierBizUtil:readConfigTime",
                        "timespan=" + (readEnd - readBeg) + ", value=" + defaultSpConfig);
                // An empty or missing config switches the feature off.
                if (TextUtils.isEmpty(defaultSpConfig)) {
                    return false;
                }
                JSONObject object = null;
                // Malformed JSON is swallowed here and leaves object null, which returns false
                // just below.
                try {
                    object = new JSONObject(defaultSpConfig);
                } catch (Exception e) {
                    //ignore
                }
                if (object == null) {
                    return false;
                }

                JSONArray pids = object.optJSONArray("pid");
                JSONArray methods = object.optJSONArray("method");
                JSONArray blockPids = object.optJSONArray("blockPid");
                if (methods == null || methods.length() < 1 || pids == null || pids.length() < 1) {
                    return false;
                }
                Uri paramUrl = Uri.parse(url);
                if (paramUrl == null) {
                    return false;
                }

                int bizType = 0;
                String apiMethod;
                // Example: "...?method=alipay.trade.page.pay&app_id=77" yields apiMethod
                // "alipay.trade.page.pay", BIZ_WEB and pid "77". Any other method leaves bizType
                // at 0.
                if (TextUtils.equals(METHOD_ACQUIRE_PAGE, paramUrl.getQueryParameter(PARAMS_KEY_SERVICE))) {
                    apiMethod = paramUrl.getQueryParameter(PARAMS_KEY_SERVICE);
                    bizType = BIZ_APM;
                } else {
                    apiMethod = paramUrl.getQueryParameter(PARAMS_KEY_METHOD);
                    if (TextUtils.equals(METHOD_OPEN_PAGE_PAY, apiMethod)) {
                        bizType = BIZ_WEB;
                    }
                }
                LoggerFactory.getTraceLogger().info("CashierBizUtil:onExecutionAround", "apiMethod=" + apiMethod);
                boolean methodMatch = false;
                for (int i = 0; i < methods.length(); i++) {
                    String methodValue = methods.getString(i);
                    // "all" matches case-insensitively and also covers a null apiMethod.
                    if ("all".equalsIgnoreCase(methodValue) || TextUtils.equals(apiMethod, methodValue)) {
                        methodMatch = true;
                        break;
                    }
                }
                if (!methodMatch) {
                    return false;
                }

                // With bizType 0 the pid stays "", so the block and allow lists below are compared
                // against the empty string.
                String pid = "";
                if (bizType == BIZ_APM) {
                    pid = paramUrl.getQueryParameter(PARAMS_KEY_PID);
                } else if (bizType == BIZ_WEB
                ) {
                    pid = paramUrl.getQueryParameter("app_id");
                }
                LoggerFactory.getTraceLogger().info("CashierBizUtil:onExecutionAround", "pid=" + pid);
                // The block list is checked before the allow list, so a blocked pid is rejected
                // even when pids contains "all".
                if (blockPids != null && blockPids.length() > 0) {
                    for (int i = 0; i < blockPids.length(); i++) {
                        if (TextUtils.equals(pid, blockPids.getString(i))) {
                            return false;
                        }
                    }
                }

                boolean pidMatch = false;
                for (int i = 0; i < pids.length(); i++) {
                    String pidValue = pids.getString(i);
                    if ("all".equalsIgnoreCase(pidValue) || TextUtils.equals(pid, pidValue)) {
                        pidMatch = true;
                        break;
                    }
                }
                LoggerFactory.getTraceLogger().info("CashierBizUtil:onExecutionAround", "pidMatch=" + pidMatch);
                if (!pidMatch) {
                    return false;
                }

                return true;
            }
            return false;

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CashierBizUtil", e);
        }
        return false;
    }

    /**
     * When the "MQP_skipHomeForSchemeRetry" switch is anything but "Y", every uri with this appId
     * returns true without reading mqpSchemePay. With "Y", the result is true only when the
     * decoded JSON has a non-empty "external_info". getString throws when the key is absent, and
     * that is caught and yields false.
     */
    public static boolean isCashierMqpSchemePay(Uri uri) {
        if (uri == null) {
            return false;
        }
        boolean bRet = false;
        try {
            String appId = uri.getQueryParameter("appId");
            if (!"20000125".equals(appId)) {
                return false;
            }

            String enabled = ExtSchemeJudge.getDefaultSpConfig(
                    "MQP_skipHomeForSchemeRetry", "");
            if (!TextUtils.equals(enabled, "Y")) {
                return true;
            }

            String mqp_p = uri.getQueryParameter("mqpSchemePay");
            if (TextUtils.isEmpty(mqp_p)) {
                return false;
            }

            String decode = new String(Base64.decode(mqp_p, Base64.NO_WRAP), "UTF-8");
            JSONObject object = new JSONObject(decode);
            String ext = object.getString("external_info");
            bRet = !TextUtils.isEmpty(ext);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CashierBizUtil", e);
        }
        return bRet;
    }

    private static final String METHOD_ACQUIRE_PAGE = "alipay.acquire.page.createandpay";

    private static final String METHOD_OPEN_PAGE_PAY = "alipay.trade.page.pay";

    private static final String PARAMS_KEY_SERVICE = "service";

    private static final String PARAMS_KEY_METHOD = "method";

    private static final String PARAMS_KEY_PID = "partner";

    /**
     * The bizType codes choose the query key that carries the pid: "partner" for BIZ_APM and
     * "app_id" for BIZ_WEB. The value 0 means neither.
     */
    private static final int BIZ_APM = 1;

    private static final int BIZ_WEB = 2;
}
