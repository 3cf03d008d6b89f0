/*
 * Gathers the logging module's feature switches in one lazily created instance. Almost every
 * method reads one named switch through GrayScaleUtils with a default and catches any Throwable.
 * The fallback it then returns is sometimes the default and sometimes false, so a switch read can
 * give different values on success and on failure. The list getters split a comma-separated string
 * switch, and hitSample applies its gates before delegating to EventStrategyManager.
 * getPeriodCheckInterval is the only value here that is cached after its first read.
 */
package com.alipay.mobile.common.logging.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.config.GrayScaleUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GlobalLogConfigService {
    private static String TAG = "GlobalLogConfigService";
    /**
     * Declared volatile so that the unsynchronized null check in getInstance sees a fully built
     * instance.
     */
    private static volatile GlobalLogConfigService instance;
    // 默认的周期检查间隔
    private int DEFAULT_CHECK_INTERVAL = 300;
    /**
     * 0 means the interval has not been read yet; getPeriodCheckInterval fills it from the
     * periodInterval switch.
     */
    private int checkInterval = 0;

    /**
     * Default for the APHP_blacklist switch, read by getAPHttpClientBlackList.
     */
    private String mBlackCategoryString = "mdaplog,network,exception,crash,LogMonitor";

    private GlobalLogConfigService() {

    }

    /**
     * 事件 id 采样开关
     */
    private boolean enableEventidSample() {
        try {
            // The switch defaults to on, but a thrown error turns event-id sampling off, so
            // hitSample then reports no hit.
            return GrayScaleUtils.getGrayScaleSwitch("eid_sample", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    public static GlobalLogConfigService getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (GlobalLogConfigService.class) {
            if (instance == null) {
                instance = new GlobalLogConfigService();
            }
        }

        return instance;
    }

    /**
     * 网络请求
     */
    public boolean allowNetworkRequest() {
        try {
            // The default and the failure value are both true, so requests stay allowed when the
            // switch cannot be read.
            return GrayScaleUtils.getGrayScaleSwitch("networkRequest", true);
        } catch (Throwable ex) {
            return true;
        }
    }

    /**
     * 补偿后台事件
     */
    public boolean compensateBackgroundEvent() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("compensateBackground", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * etag
     */
    public boolean configEtag() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("configEtag3", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 是否延迟上报
     */
    public boolean delayUpload() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("delay_upload", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * 是否隔离 diag 进程
     */
    public boolean diagIsolate() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("diagIsolate2", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    public boolean enableAdvancedPeriodCheck() {
        try {
            // The default is true, but the method returns false when the read throws;
            // enableAppModeParam, enableLogAppendDispatch, enableMulUploadThread and several
            // others follow the same pattern.
            return GrayScaleUtils.getGrayScaleSwitch("advancedPeriodCheck", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * APPMode 参数
     */
    public boolean enableAppModeParam() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("appmode_ext", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 日志采样
     */
    public boolean enableBehaviorSample() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("behaviorSample", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    public boolean enableCDNConfig() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("configCDN", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 是否使用 DCDN
     */
    public boolean enableDCDN() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("useDCDN", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    public boolean enableDelayConfig() {
        boolean flag = false;

        try {
            // This is the delayUpload switch, which is separate from the delay_upload switch read
            // by delayUpload(). On error, the exception is logged under TAG with the
            // "enableDelayConfig ex:" prefix and false is returned.
            flag = GrayScaleUtils.getGrayScaleSwitch("delayUpload", false);
            LoggingUtil.isDebuggable(LoggerFactory.getLogContext().getApplicationContext());
        } catch (Throwable ex) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logException(ex, new StringBuilder("enableDelayConfig ex:"), traceLogger, TAG);
            return false;
        }

        return flag;
    }

    /**
     * 域名升级开关
     */
    public boolean enableDomainUpgrade() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("domainUpgrade", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 双日志上报
     */
    public boolean enableDoubleReport() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("doubleReport", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * 使用 Edge 上传
     */
    public boolean enableEdgeUpload() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("useEdge", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * 事件采样开关
     */
    public boolean enableEventSample() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("eventSample", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * 洪峰丢弃开关
     */
    public boolean enableFloodAbandon() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("floodAbandon", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 504 流控开关
     */
    public boolean enableFlowControl504() {
        try {
            // Like enableHostLimit and enableOaid, this returns true both by default and on error,
            // so flow control stays on when the switch cannot be read.
            return GrayScaleUtils.getGrayScaleSwitch("flowControl", true);
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * fulllink
     */
    public boolean enableFulllinkConfig() {
        try {
            // The switch JSON lives in the LOG_SWITCH_MDAP_CORE shared preferences, which are
            // opened with MODE_MULTI_PROCESS.
            String switchString = LoggerFactory.getLogContext().getApplicationContext()
                    .getSharedPreferences("LOG_SWITCH_MDAP_CORE", Context.MODE_MULTI_PROCESS)
                    .getString("switch_mdap_core", "");
            // A missing key gives "", which org.json rejects, so the catch logs a warning and the
            // method returns true. Only a non-empty fullLink value lets grayscaleUtdid decide,
            // using the device id.
            JSONObject json = new JSONObject(switchString);
            String fullLinkSwitch = json.optString("fullLink");
            if (TextUtils.isEmpty(fullLinkSwitch)) {
                return true;
            }

            return GrayScaleUtils.grayscaleUtdid(LoggerFactory.getLogContext().getDeviceId(), fullLinkSwitch);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "enableFulllinkConfig:" + t.getMessage());
        }

        return true;
    }

    /**
     * 历史检查开关
     */
    public boolean enableHistoryCheck() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("historyCheck", true);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * 是否打开上传域名限制的开关
     */
    public boolean enableHostLimit() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("hostLimit", true);
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * 日志追加分发开关
     */
    public boolean enableLogAppendDispatch() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("appendDispatch", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 合并上传
     */
    public boolean enableMergeUpload() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("mergeUpload", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 是否开启多线程上传
     */
    public boolean enableMulUploadThread() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("mulup_th", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否获取 OAID
     */
    public boolean enableOaid() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("oaid", true);
        } catch (Throwable ex) {
            return true;
        }
    }

    /**
     * 是否支持重试
     */
    public boolean enableOriginRetry() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("originRetry", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 周期上报
     */
    public boolean enablePeriodUpload() {
        boolean flag = false;

        try {
            // Outside the client recognized by LoggingUtil, this returns false without reading the
            // switch. Inside it, the switch defaults to true, and an error leaves flag false.
            if (!LoggingUtil.isInAlipayClient(LoggerFactory.getLogContext().getApplicationContext())) {
                return false;
            }
            flag = GrayScaleUtils.getGrayScaleSwitch("periodUpload", true);
        } catch (Throwable ex) {
        }

        return flag;
    }

    /**
     * schema 开关
     */
    public boolean enableSchema() {
        boolean flag = false;

        try {
            // Applies the same client check as enablePeriodUpload, then reads the schemaSwh
            // switch.
            if (!LoggingUtil.isInAlipayClient(LoggerFactory.getLogContext().getApplicationContext())) {
                return false;
            }
            flag = GrayScaleUtils.getGrayScaleSwitch("schemaSwh", true);
        } catch (Throwable ex) {
        }

        return flag;
    }

    /**
     * schema 采样开关
     */
    public boolean enableSchemaSample() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("schemaSample", false);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * 是否加密 xml
     */
    public boolean enableXmlEncrypt() {
        boolean flag = false;

        try {
            // flag starts false, so an error turns xml encryption off even though the switch
            // default is true.
            flag = GrayScaleUtils.getGrayScaleSwitch("xmlEncrypt", true);
        } catch (Throwable ex) {
        }

        return flag;
    }

    /**
     * zstd 压缩开关
     */
    public boolean enableZstdCompress() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("zstd_compress", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * APHttpClient 的黑名单
     */
    public List<String> getAPHttpClientBlackList() {
        try {
            // Splits on commas without trimming, and Arrays.asList gives a fixed-size list that
            // callers cannot add to or remove from. The default yields five categories: mdaplog,
            // network, exception, crash and LogMonitor.
            String blackList = GrayScaleUtils.getStringSwitch("APHP_blacklist", mBlackCategoryString);
            if (TextUtils.isEmpty(blackList)) {
                return Collections.emptyList();
            } else {
                return Arrays.asList(blackList.split(","));
            }
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    /**
     * 放弃上传的列表
     */
    public List<String> getAbandonList() {
        try {
            // Empty by default, so the list has no names unless the switch supplies them.
            String abandonList = GrayScaleUtils.getStringSwitch("abandonList", "");
            if (TextUtils.isEmpty(abandonList)) {
                return Collections.emptyList();
            } else {
                return Arrays.asList(abandonList.split(","));
            }
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    /**
     * 支持整包更新的业务
     */
    public List<String> getBundleUpdateBiz() {
        try {
            // The default names five businesses; a switch that is explicitly empty yields an empty
            // list.
            String bundleUpdaters = GrayScaleUtils.getStringSwitch("bunde_update_biz", "exception,keybiztrace,u,apm,dynamicrelease");
            if (TextUtils.isEmpty(bundleUpdaters)) {
                return Collections.emptyList();
            } else {
                return Arrays.asList(bundleUpdaters.split(","));
            }
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    public String getGroupTag() {
        try {
            return GrayScaleUtils.getStringSwitch("groupTag", "");
        } catch (Throwable th) {
        }

        return "";
    }

    /**
     * logSdk 使用的域名
     */
    public String getLogHost4Monitor() {
        // Returns a fixed value; no switch is read.
        return "https://loggw.example";
    }

    /**
     * diag 轮询检查时间间隔
     */
    public synchronized int getPeriodCheckInterval() {
        // Synchronized so that concurrent first calls read the switch once. If the switch returns
        // 0, the read repeats on the next call, and exceptions from getIntSwitch are not caught
        // here.
        if (checkInterval == 0) {
            checkInterval = GrayScaleUtils.getIntSwitch("periodInterval", DEFAULT_CHECK_INTERVAL);
        }

        return checkInterval;
    }

    /**
     * 强制上传的日志数量阈值
     */
    public int getUploadAnywayLogCount() {
        try {
            // The default and the error value are both 5.
            return GrayScaleUtils.getIntSwitch("uploadAnywayCount", 5);
        } catch (Throwable ex) {
        }

        return 5;
    }

    /**
     * 全局控制上传列表长度，最小为 3
     */
    public int globalMaxLogCount() {
        try {
            int result = GrayScaleUtils.getIntSwitch("maxLogCount", 40);

            // Clamps small values, so a configured 1 becomes 3 while 40 is kept; there is no upper
            // bound.
            if (result < 3) {
                result = 3;
            }

            return result;
        } catch (Throwable ex) {
        }

        return 40;
    }

    /**
     * 通过 ipc 通道上传历史日志
     */
    public boolean historyCheckIPCUpload() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("historyCheckIPCUpload", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 采样事件，是否上传
     */
    public boolean hitSample(String event) {
        try {
            // Three gates apply in order: the eid_sample switch, a non-empty event, and then
            // EventStrategyManager's cached hit for that id.
            if (!enableEventidSample()) {
                return false;
            }

            if (TextUtils.isEmpty(event)) {
                return false;
            }

            // EventStrategyManager already maps its own errors to false; the outer catch covers
            // failures in the gates above.
            return EventStrategyManager.getInstance().hitSample(event);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 是否关闭采样，仅对白名单用户生效
     */
    public boolean isCloseSample() {
        try {
            // White-list membership is checked first, so closeSample has no effect for other
            // users.
            if (!isWhiteListUser()) {
                return false;
            }

            return GrayScaleUtils.getGrayScaleSwitch("closeSample", false);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否命中 白名单用户
     */
    public boolean isWhiteListUser() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("whiteListUser", false);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否限制单个日志长度
     */
    public boolean logLengthLimited() {
        try {
            // Returns true on error as well, so length limiting stays on.
            return GrayScaleUtils.getGrayScaleSwitch("loglenlimit", true);
        } catch (Throwable ex) {
        }

        return true;
    }

    /**
     * 日志 ap 上传
     */
    public boolean logsdkUseAlipayTransport() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("logsdk_apTransport", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否支持上传  MtopStats 信息
     */
    public boolean mtopStatsUpload() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("mtopStatsUpload", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否丢弃日志
     */
    public boolean openAbandon() {
        try {
            // Off both by default and on error.
            return GrayScaleUtils.getGrayScaleSwitch("openAbandon", false);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * process tag 校验
     */
    public boolean processTagCheck() {
        try {
            // Defaults to on, but returns false when the read throws.
            return GrayScaleUtils.getGrayScaleSwitch("pt_check", true);
        } catch (Throwable th) {
        }

        return false;
    }

    /**
     * 上传时机的随机窗口
     */
    public int randomWindow() {
        try {
            // Falls back to 30 on error, the same value as the default.
            return GrayScaleUtils.getIntSwitch("randomWin", 30);
        } catch (Throwable exp) {
        }

        return 30;
    }

    /**
     * 解码出错时是否删除文件
     */
    public boolean removeFileWhenDecodeError() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("rmf_err", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否可以进行采样规则转换，允许转换的 classify 由配置给出
     */
    public boolean shouldSampleConvert(String classify) {
        try {
            // Defaults to "mdaplog". Matching is exact on the split entries, so "mdaplog" matches
            // but " mdaplog" does not, and a null classify never matches.
            String sconvert = GrayScaleUtils.getStringSwitch("sampleConvert", "mdaplog");

            if (TextUtils.isEmpty(sconvert)) {
                return false;
            }

            List<String> spconvertList = Arrays.asList(sconvert.split(","));

            if (spconvertList.contains(classify)) {
                return true;
            }

            return false;
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 同步配置是否使用 ap 通道
     */
    public boolean syncConfigUseAlipayTransport() {
        try {
            return GrayScaleUtils.getGrayScaleSwitch("syncConfig_alipayTransport", true);
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * 是否使用 URLConnection
     */
    public boolean useURLConnection() {
        try {
            // Like most switches here, this is true by default but false if the read throws.
            return GrayScaleUtils.getGrayScaleSwitch("useConnection", true);
        } catch (Throwable ex) {
        }

        return false;
    }

}
