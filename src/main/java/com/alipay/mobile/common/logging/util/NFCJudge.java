/*
 * A process-wide singleton that detects whether the app was launched from an NFC tag and exposes
 * the optimization switches tied to that launch. The constructor reads a strategy string and a
 * path regex from default SharedPreferences, but only in the main process; elsewhere every flag
 * stays off. onAppStartup classifies the startup intent once through isNFCPath, sets startupState,
 * stores a token keyed by the uri hash and reports a startup event. getTokenByUri later hands that
 * token out a single time. Several getters require startupState 1, and the scheme callbacks report
 * events, with onSchemeStart arming a flag that checkResetLogFlag consumes once.
 */
package com.alipay.mobile.common.logging.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * NFC优化判断类
 */
@SuppressWarnings("WeakerAccess")
public class NFCJudge {

    /** NFC优化策略配置 */
    public static final String CONFIG_NFC_OPTIMIZED = "nfc_optimized_strategy";

    /** NFC路径匹配正则配置 */
    public static final String CONFIG_NFC_PATTERN = "nfc_optimized_pattern";

    /**
     * 打点：scheme开始
     */
    public static final String STEP_SCHEME_START = "schemeStart";
    /**
     * 打点：scheme结束
     */
    public static final String STEP_SCHEME_END = "schemeEnd";

    /**
     * 单例对象的初始化
     */
    public static class Singleton {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization runs the constructor exactly once.
         */
        static final NFCJudge sInstance = new NFCJudge();
    }

    public static NFCJudge getInstance() {
        return Singleton.sInstance;
    }

    /**
     * Stays null unless the feature is enabled and a non-empty pattern is configured. isNFCPath
     * tries it first.
     */
    public Pattern pathPattern = null;

    /**
     * Keys are the autoboxed Integer from uri.hashCode() and values are token strings. The map is
     * a raw type, so reads are cast.
     */
    public final ConcurrentHashMap tokenByUriHash = new ConcurrentHashMap();

    /**
     * -1 means not yet evaluated, 0 means a non-NFC launch and 1 means an NFC launch. Only
     * onAppStartup writes it, and only while it is still -1.
     */
    public int startupState = -1;

    public boolean enabled = false;

    public boolean webDelay = false;

    public boolean pushDelay = false;

    public boolean schemeOptimized = false;

    public boolean birdNestOptimized = false;

    public boolean flowCustomOptimized = false;

    public boolean preloadBlock = false;

    public boolean networkOptimized = false;

    public boolean logResetFlag = false;

    /**
     * Joins the user id, uri, uri hash and elapsedRealtime, then passes the result to
     * MD5Util.encrypt. Because of the time component, calls for the same uri at different
     * milliseconds give different tokens.
     */
    public static String generateToken(Uri uri) {
        String raw = LoggerFactory.getLogContext().getUserId() + "-" + uri.toString() + "-"
                + uri.hashCode() + "-" + SystemClock.elapsedRealtime();
        return MD5Util.encrypt(raw);
    }

    /**
     * 判断是否为NFC启动路径
     */
    public final boolean isNFCPath(Uri uri, String action, String comp) {
        // Rejects anything that is not the scheme launcher component receiving NDEF_DISCOVERED
        // before any parsing happens.
        if (uri == null
                || !"com.alipay.mobile.quinox.SchemeLauncherActivity".equals(comp)
                || !"android.nfc.action.NDEF_DISCOVERED".equals(action)) {
            return false;
        }
        try {
            // The field is read once into a local. find() accepts a match anywhere in the url
            // string.
            final Pattern cfgPattern = this.pathPattern;
            if (cfgPattern != null) {
                final String url = uri.toString();
                final Matcher cfgMat = cfgPattern.matcher(url);
                if (cfgMat.find()) {
                    LoggerFactory.getTraceLogger().info(
                            "NFCJudge", "isNFCPath pattern match, url=" + url);
                    return true;
                }
            }

            // This fallback runs when no pattern is set or the pattern did not match. It
            // URL-decodes the "scheme" parameter and requires the fixed id and appScheme pair.
            // Without a "scheme" parameter the result is false.
            String innerUrl = uri.getQueryParameter("scheme");
            if (!TextUtils.isEmpty(innerUrl)) {
                String decode = URLDecoder.decode(innerUrl, "UTF-8");
                innerUrl = decode;
                uri = Uri.parse(innerUrl);
                String id = uri.getQueryParameter("id");
                String appScheme = uri.getQueryParameter("appScheme");
                boolean result = "20002123".equals(id) && "NFC_PAY_APP".equals(appScheme);

                LoggerFactory.getTraceLogger().info(
                        "NFCJudge", " isNFCPath, result=" + result +
                                ", id=" + id +
                                ", appScheme=" + appScheme +
                                ", scheme=" + innerUrl);
                return result;
            }
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("NFCJudge", "isNFCPath check", ex);
        }
        return false;
    }

    private NFCJudge() {
        // In a non-main process, enabled stays false, so every method guarded by it returns early
        // or returns "".
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext());
        String defaultConfig = "Open,WebDelay,PushDelay,SchemeOptimized,BirdNestOptimized,FlowCustomOptimized,PreloadBlock,NetWorkOptimized";
        final String strategy = prefs.getString(CONFIG_NFC_OPTIMIZED, defaultConfig);
        // Example: "Open,WebDelay" enables the judge with only webDelay on, while "WebDelay,Open"
        // enables nothing because the string must start with "Open". Each keyword is found by
        // contains, anywhere in the string.
        if (strategy != null && strategy.startsWith("Open")) {
            this.enabled = true;

            //是否启用WEB延迟
            this.webDelay = strategy.contains("WebDelay");

            //是否启用PUSH延迟
            this.pushDelay = strategy.contains("PushDelay");

            //是否启用scheme优化
            this.schemeOptimized = strategy.contains("SchemeOptimized");

            //是否启用BirdNest优化
            this.birdNestOptimized = strategy.contains("BirdNestOptimized");

            //是否启用FlowCustom优化
            this.flowCustomOptimized = strategy.contains("FlowCustomOptimized");

            //是否启用预加载拦截
            this.preloadBlock = strategy.contains("PreloadBlock");

            //是否启用NFC启动网络优化
            this.networkOptimized = strategy.contains("NetWorkOptimized");

            final String defaultPattern = ".*alipay%3A%2F%2Fnfc%2Fapp%3Fs%3Dsn%26v%3D.*";
            final String pathPatternCfg = prefs.getString(CONFIG_NFC_PATTERN, defaultPattern);
            // An empty configured pattern leaves pathPattern null, so only the "scheme" parameter
            // fallback applies.
            if (!TextUtils.isEmpty(pathPatternCfg)) {
                this.pathPattern = Pattern.compile(pathPatternCfg);
            }
            LoggerFactory.getTraceLogger().info(
                    "NFCJudge", "init with patter=" + pathPatternCfg);
        }
        LoggerFactory.getTraceLogger().info(
                "NFCJudge", "init with config=" + strategy);
    }

    /**
     * Passes the launcher component name itself, so only the intent's action and data decide the
     * result. The intent must be non-null.
     */
    public boolean isNFCLink(Intent intent) {
        if (!enabled) {
            return false;
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        return isNFCPath(data, action, "com.alipay.mobile.quinox.SchemeLauncherActivity");
    }

    /**
     * 是否判断为NFC支付
     */
    public boolean isNFCPay(Uri uri) {
        // Unlike isNFCPath, this reads appId and appScheme directly from the given uri and does
        // not check enabled.
        if (uri == null) {
            return false;
        }
        try {

            String appScheme = uri.getQueryParameter("appScheme");
            String appId = uri.getQueryParameter("appId");

            boolean result = "20002123".equals(appId) && "NFC_PAY_APP".equals(appScheme);
            LoggerFactory.getTraceLogger().info(
                    "NFCJudge", " isNFCPay, result=" + result +
                            ", appScheme=" + appScheme + ", appId=" + appId + ", url=" + uri.toString());
            return result;
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("NFCJudge", "isNFCPay", ex);
        }
        return false;
    }

    /**
     * remove() hands out the startup token at most once, and later calls or other uris get a fresh
     * token. The lookup uses hashCode only, so any uri with an equal hash receives it. The uri
     * must be non-null.
     */
    public String getTokenByUri(Uri uri) {
        if (!enabled) {
            return "";
        }
        Object s = tokenByUriHash.remove(uri.hashCode());
        if (s != null) {
            return (String) s;
        } else {
            return generateToken(uri);
        }
    }

    /**
     * 是否为NFC启动
     */
    public boolean isNFCStartup() {
        return startupState == 1;
    }

    public boolean isFirstNFCStartup() {
        //NFC启动且启动token尚未被取走
        return startupState == 1 && !tokenByUriHash.isEmpty();
    }

    /**
     * The delay, preload and network getters also require startupState 1, while the scheme,
     * BirdNest and FlowCustom getters return their switch regardless of how the app started.
     */
    public boolean isWebDelay() {
        return webDelay && startupState == 1;
    }

    public boolean isPushDelay() {
        return pushDelay && startupState == 1;
    }

    public boolean isSchemeOptimized() {
        return schemeOptimized;
    }

    public boolean isBirdNestOptimized() {
        return birdNestOptimized;
    }

    public boolean isFlowCustomsOptimized() {
        return flowCustomOptimized;
    }

    public boolean isPreloadBlock() {
        return startupState == 1 && preloadBlock;
    }

    public boolean isNetworkOptimized() {
        return startupState == 1 && networkOptimized;
    }

    /**
     * Writes the step keys into the caller's map, or into a new map when it is null. The reset
     * flag is armed only after the event has been sent.
     */
    public void onSchemeStart(Uri uri, String token, Map<String, String> params) {
        if (!enabled) {
            return;
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("__nfc_step__", STEP_SCHEME_START);
        params.put("__app_start_time__", Long.toString(System.currentTimeMillis()));
        params.put("__nfc_link_token__", token);
        params.put("nfc_url", uri == null ? "" : uri.toString());
        reportEvent("1007210", params);
        logResetFlag = true;
    }

    /**
     * Uses the same keys as onSchemeStart under a different event id, and leaves logResetFlag
     * untouched.
     */
    public void onSchemeEnd(Uri uri, String token, Map<String, String> params) {
        if (!enabled) {
            return;
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("__nfc_step__", STEP_SCHEME_END);
        params.put("__app_start_time__", Long.toString(System.currentTimeMillis()));
        params.put("__nfc_link_token__", token);
        params.put("nfc_url", uri == null ? "" : uri.toString());
        reportEvent("1007211", params);
    }

    public void onAppStartup() {
        if (!enabled) {
            return;
        }
        // Runs the classification only on the first call, and later calls are no-ops.
        if (startupState == -1) {
            String action = (String) LoggerFactory.getProcessInfo()
                    .getStartupReason().get("ActionName");
            String comp = (String) LoggerFactory.getProcessInfo()
                    .getStartupReason().get("ComponentName");
            Uri uri = LoggerFactory.getProcessInfo().getStartupData();
            String url = uri == null ? "" : uri.toString();
            // A null startup uri makes isNFCPath return false, so uri is non-null wherever
            // hashCode is taken below.
            final boolean isNFC = isNFCPath(uri, action, comp);
            if (isNFC) {
                startupState = 1;
                String token = generateToken(uri);
                // Storing the token lets getTokenByUri for the startup uri return the same token
                // sent in this event, so later events can be linked to this launch.
                tokenByUriHash.put(uri.hashCode(), token);

                java.util.Map<String, String> event = new java.util.HashMap<>();
                event.put("__nfc_step__", "startup");
                // The startup event carries the process start time, whereas the scheme events
                // carry the current wall-clock time.
                event.put("__app_start_time__",
                        Long.toString(LoggerFactory.getProcessInfo().getProcessStartTime()));
                event.put("__nfc_link_token__", token);
                event.put("action", action);
                event.put("nfc_url", url);
                reportEvent("1007209", event);
            } else {
                startupState = 0;
            }
            LoggerFactory.getTraceLogger().info("NFCJudge",
                    "onAppStartup, action=" + action + ", comp=" + comp + ",url= " + url);

        }
    }

    public boolean checkResetLogFlag() {
        LoggerFactory.getTraceLogger().info("NFCJudge", "checkResetLogFlag flag=" + logResetFlag);
        // The flag is consumed on read, so each onSchemeStart yields at most one true.
        if (logResetFlag) {
            logResetFlag = false;
            return true;
        }
        return false;
    }


    /**
     * params must be non-null because toString is called on it. Every entry is copied as an ext
     * param of an event with biz type "nfc".
     */
    public static void reportEvent(String eventId, Map<String, String> params) {
        LoggerFactory.getTraceLogger().info("NFCJudge",
                "doReport, eventId=" + eventId + ", params=" + params.toString());
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID(eventId);
        builder.setBizType("nfc");

        for (java.util.Map.Entry<String, String> en : params.entrySet()) {
            builder.addExtParam(en.getKey(), en.getValue());
        }

        builder.build().send();
    }
}
