/*
 * Builds HTTPDNS monitoring records as MonitorLoggerModel objects, all tagged bizType MISC and
 * subType HTTPDNS, and hands each one to MonitorInfoUtil.record. perfLog records the outcome of
 * one strategy download together with a snapshot of the device's network state. perfDnsCostLog
 * records slow queries, and perfDnsTTDLog records a host's TTD. The three static methods share no
 * state except the two throttle timestamps. Each method catches every Throwable, so a logging
 * failure never reaches the caller.
 */
package com.alipay.mobile.common.transport.httpdns.inner;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.common.transport.httpdns.DnsUtil;
import com.alipay.mobile.common.transport.httpdns.HttpDns;
import com.alipay.mobile.common.transport.httpdns.HttpprobeConf;
import com.alipay.mobile.common.transport.httpdns.downloader.StrategyResponse;
import com.alipay.mobile.common.transport.monitor.MonitorLoggerUtils;
import com.alipay.mobile.common.transport.utils.IPv6Utils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.inner.APNetworkInfoManager;
import com.alipay.mobile.common.transport.utils.inner.NetworkUtilsInner;
import com.alipay.mobile.common.transport.utils.vendors.VendorNetManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-transport", Product = ":android-phone-mobilesdk-transport", Level = "base-component")
public class HttpdnsPerfLog {
    /**
     * Epoch millis of the last TTD record written by perfDnsTTDLog. Its initial value of 0 lets
     * the first call through, because the current time minus 0 is far beyond the 10-minute window.
     */
    public static long lastTtdLogTime; // 最多每10分钟打印一次ttd
    /**
     * Set by perfDnsCostLog only when a cost record is scheduled, which gives a window of at most
     * one cost record per minute.
     */
    public static long lastCostLogTime; // 最多每分钟打印一次

    /**
     * Runs synchronously on the caller's thread and writes exactly one record per call unless
     * something throws. strategyResponse must be non-null; otherwise the NullPointerException is
     * caught here and nothing is recorded. A non-empty onDemandHost marks an on-demand request,
     * and backupDomain selects the domain group written to DG.
     */
    public static void perfLog(final long rtt, final String url, final StrategyResponse strategyResponse, final String onDemandHost,
                               final int cmd, final boolean backupDomain) {
        try {
            MonitorLoggerModel apmLoggerModel = new MonitorLoggerModel();
            apmLoggerModel.setBizType("MISC");
            apmLoggerModel.setSubType("HTTPDNS");
            apmLoggerModel.setParam1(MonitorLoggerUtils.getLogBizType("HTTPDNS"));
            apmLoggerModel.setParam2("INFO");
            apmLoggerModel.setParam3("http");
            boolean result = strategyResponse.isSuccess();
            // Severity is raised from INFO to FATAL for failed downloads, so the same record shape
            // carries both outcomes.
            if (!result) {
                apmLoggerModel.setParam2("FATAL");
            }
            apmLoggerModel.getExtPramas().put("DNS_RTT", String.valueOf(rtt) + "ms");
            apmLoggerModel.getExtPramas().put("RESULT", result ? "T" : "F");
            apmLoggerModel.getExtPramas().put("REQNUM", String.valueOf(cmd));
            apmLoggerModel.getExtPramas().put("URL", url);
            apmLoggerModel.getExtPramas().put("DG", DnsUtil.getDomainGroup(backupDomain));
            // The package name and HTTPDNS app id are attached only when running outside the host
            // client.
            if (!MiscUtils.isInAlipayClient(TransportEnvUtil.getContext())) {
                apmLoggerModel.getExtPramas().put("APP_SYS_ID", MiscUtils.getPackageName());
                apmLoggerModel.getExtPramas().put("x-appid", DnsUtil.getAppId()); // httpdns appId
            }
            apmLoggerModel.getExtPramas().put("NET_TYPE", String.valueOf(NetworkUtilsInner.getNetworkTypeSoft(TransportEnvUtil.getContext())));
            // NET_AVA is written only as F, so a missing key means the network was reported
            // available.
            if (!NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext())) {
                apmLoggerModel.getExtPramas().put("NET_AVA", "F");
            }
            if (!TextUtils.isEmpty(DnsUtil.getConfigVersion())) {
                apmLoggerModel.getExtPramas().put("CONFIGVER", DnsUtil.getConfigVersion());
            }
            if (NetworkUtils.isVpnUsedOptimized()) {
                apmLoggerModel.getExtPramas().put("VPN", "T");
            }
            int multipathPreference = NetworkUtilsInner.getMultipathPreference();
            // Only positive preference values are recorded, so 0 and negative values leave the key
            // out.
            if (multipathPreference > 0) {
                apmLoggerModel.getExtPramas().put("multipath_pref", String.valueOf(multipathPreference));
            }

            int simCount = NetworkUtilsInner.getSimCount();
            // Negative SIM counts are omitted, while 0 is recorded as SIM_CT=0.
            if (simCount >= 0) {
                apmLoggerModel.getExtPramas().put("SIM_CT", String.valueOf(simCount));
            }

            if (NetworkUtilsInner.hasWifiNetCardUnderCellular()) {
                apmLoggerModel.getExtPramas().put("WIFI_CRAD_ON_Cellular", "T");
            }

            boolean onDemandApi = !TextUtils.isEmpty(onDemandHost);

            if (strategyResponse.isSuccess()) {
                apmLoggerModel.getExtPramas().put("CLIENT_IP", strategyResponse.getClientIp());
                apmLoggerModel.getExtPramas().put("OVERSEA", String.valueOf(strategyResponse.isOversea()));
                Map<String, HttpDns.HttpdnsIP> dns = strategyResponse.getDns();
                // The gateway-host check applies only to regular requests, not on-demand or
                // backup-domain ones, because only those responses are expected to contain that
                // host. A null dns map counts as missing it.
                if ((dns == null || !dns.containsKey("mgw.alipay.com"))
                        && !onDemandApi && !backupDomain) { // httpdns返回结果不包含网关域名，视为发生异常
                    apmLoggerModel.getExtPramas().put("check_result", "F"); // * check失败判定: result=T并且check_result=F
                }
                // A null dns map is recorded as ITEM_COUNT=0 rather than being skipped.
                int itemCount = dns != null ? dns.size() : 0;
                apmLoggerModel.getExtPramas().put("ITEM_COUNT", String.valueOf(itemCount));
                HttpprobeConf probeConf = strategyResponse.getProbeConf();
                if (probeConf != null) {
                    apmLoggerModel.getExtPramas().put("probe_conf", probeConf.toString());
                    if (!probeConf.isValid()) {
                        apmLoggerModel.getExtPramas().put("probe_invalid", "T");
                    }
                }
                Map<String, List<String>> headerMap = strategyResponse.getHeaderMap();
                if (headerMap != null) {
                    // Only the first value of each header list is logged, and empty or absent
                    // lists add nothing.
                    List<String> traceIds = headerMap.get("amdc-trace-id");
                    if(traceIds != null && traceIds.size() > 0){
                        apmLoggerModel.getExtPramas().put("traceId", traceIds.get(0));
                    }
                    List<String> bindCellular = headerMap.get("x-bind-cellular");
                    if(bindCellular != null && bindCellular.size() > 0){
                        apmLoggerModel.getExtPramas().put("x-bind-cellular", bindCellular.get(0));
                    }
                }

                if(!onDemandApi && !backupDomain){
                    // IP_COUNT is the IPv4 count the local client currently holds for the gateway
                    // host. It is not taken from this response.
                    HttpDns.HttpdnsIP ipStatus = AlipayHttpDnsClient.getDnsClient().queryLocalIPByHost("mgw.alipay.com");
                    if(ipStatus != null){
                        apmLoggerModel.getExtPramas().put("IP_COUNT", String.valueOf(ipStatus.getV4IPCount()));
                    }
                }
            }
            if (MiscUtils.isAtFrontDesk(TransportEnvUtil.getContext())) {
                apmLoggerModel.getExtPramas().put("GROUND", "FG");
            } else {
                apmLoggerModel.getExtPramas().put("GROUND", "BG");
            }
            // ERROR is added whenever a fail message exists, including on successful responses.
            if (!TextUtils.isEmpty(strategyResponse.getFailMessage())) {
                apmLoggerModel.getExtPramas().put("ERROR", strategyResponse.getFailMessage());
            }
            String localAddress = NetworkUtils.getLocalAddress();
            if (!TextUtils.isEmpty(localAddress)) {
                apmLoggerModel.getExtPramas().put("localAddress", localAddress);
            }
            // The local IP stack is measured three independent ways (address scan, API, UDP), and
            // each result is logged side by side so they can be compared.
            int ipStack = NetworkUtils.getLocalIPStack(); // 本地ip栈检测
            apmLoggerModel.getExtPramas().put("IP_STACK", String.valueOf(ipStack));
            // 方式2: Api检测ipV6
            int ipStack2 = IPv6Utils.getLocalIPStackByAPI();
            apmLoggerModel.getExtPramas().put("IP_STACK_API",String.valueOf(ipStack2));

            int udpStack = IPv6Utils.getIPStackByUDP();
            apmLoggerModel.getExtPramas().put("IP_STACK_UDP", String.valueOf(udpStack));

            if (NetworkUtilsInner.isWifiApEnabled()) { // 热点检测
                apmLoggerModel.getExtPramas().put("WIFI_AP", "T");
            }
            String xSsid = APNetworkInfoManager.getInstance().getLastAPNetworkInfos().getNetworkSSID();
            if (!TextUtils.isEmpty(xSsid)) { // 记录ssid
                apmLoggerModel.getExtPramas().put("XSSID", xSsid);
            }
            int restrictBackgroundStatus = NetworkUtilsInner.getRestrictBackgroundStatus();
            if (restrictBackgroundStatus > 0) {
                apmLoggerModel.getExtPramas().put("restrict_bg", String.valueOf(restrictBackgroundStatus));
            }

            if (onDemandApi) { // ondemand接口请求
                apmLoggerModel.getExtPramas().put("REQ_SRC", "ON_DEMAND");
                apmLoggerModel.getExtPramas().put("REQ_HOST", onDemandHost);
            }

            // The vendor deny flag is looked up only for failed downloads and recorded only when
            // it is positive.
            if (!result) { // 失败后，记录deny状态
                int appDenyFlag = VendorNetManager.getInstance().getAppDenyFlag();
                if (appDenyFlag > 0) {
                    apmLoggerModel.getExtPramas().put("APP_DENY_F", String.valueOf(appDenyFlag));
                }
            }

            LogCatUtil.debug("HDNS_Log", apmLoggerModel.toString());
            MonitorInfoUtil.record(apmLoggerModel);
        } catch (Throwable e) {
            LogCatUtil.error("HDNS_Log", "perfLog ex= " + e);
        }

    }

    /**
     * httpdns query耗时perf日志打印
     *
     * @param host 本次请求的host
     * @param cost 耗时
     */
    public static void perfDnsCostLog(final String host, final long cost) {
        // Costs below 3000 are dropped, so 2999 returns here while 3000 goes on to the throttle
        // check.
        if(cost < 3000){
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // At most one record per minute. For example, with the last record at t, a call at
            // t+59999 is dropped and a call at t+60000 proceeds.
            if (currentTimeMillis - lastCostLogTime < TimeUnit.MINUTES.toMillis(1)) {
                return;
            }
            // The timestamp is claimed before the task runs, so a task that later fails still uses
            // up the one-minute window.
            lastCostLogTime = System.currentTimeMillis();

            // The record is built and written on the IO executor so the querying thread is not
            // delayed. This try/catch covers only the scheduling; exceptions thrown inside run
            // fall outside it.
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel snifferLoggerModel = new MonitorLoggerModel();
                    snifferLoggerModel.setBizType("MISC");
                    snifferLoggerModel.setSubType("HTTPDNS");
                    snifferLoggerModel.setParam1(MonitorLoggerUtils.getLogBizType("HTTPDNS"));
                    snifferLoggerModel.setParam2("INFO");
                    snifferLoggerModel.setParam3("query_cost");
                    snifferLoggerModel.getExtPramas().put("host", host);
                    snifferLoggerModel.getExtPramas().put("COST", String.valueOf(cost));
                    if (MiscUtils.isAtFrontDesk(TransportEnvUtil.getContext())) {
                        snifferLoggerModel.getExtPramas().put("GROUND", "FG");
                    } else {
                        snifferLoggerModel.getExtPramas().put("GROUND", "BG");
                    }
                    MonitorInfoUtil.record(snifferLoggerModel);
                    LogCatUtil.debug("HDNS_Log", "httpdns query cost perf:" + snifferLoggerModel.toString());
                }
            });
        } catch (Throwable throwable) {
            LogCatUtil.error("HDNS_Log", "perfDnsCostLog ex= " + throwable);
        }
    }

    /**
     * ttd perf日志打印，控制perf频率
     *
     * @param host 域名
     * @param httpdnsIP 该域名的解析结果
     */
    public static void perfDnsTTDLog(String host, HttpDns.HttpdnsIP httpdnsIP) {
        // Runs synchronously and writes at most one record per 10 minutes across all hosts, so
        // most hosts are never sampled.
        try{
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTtdLogTime < TimeUnit.MINUTES.toMillis(10)) {
                return;
            }
            // The timestamp is updated before httpdnsIP is read, so a null httpdnsIP still uses up
            // the 10-minute window even though its exception is caught and no record is written.
            lastTtdLogTime = System.currentTimeMillis();

            MonitorLoggerModel apmLoggerModel = new MonitorLoggerModel();
            apmLoggerModel.setBizType("MISC");
            apmLoggerModel.setSubType("HTTPDNS");
            apmLoggerModel.setParam1(MonitorLoggerUtils.getLogBizType("HTTPDNS"));
            apmLoggerModel.setParam2("INFO");
            apmLoggerModel.setParam3("TTD");
            apmLoggerModel.getExtPramas().put("host", host);
            apmLoggerModel.getExtPramas().put("TTD", String.valueOf(httpdnsIP.getTtd()));
            apmLoggerModel.getExtPramas().put("time", String.valueOf(httpdnsIP.getTime()));
            MonitorInfoUtil.record(apmLoggerModel);
            LogCatUtil.debug("HDNS_Log", "httpdns ttd perf:" + apmLoggerModel.toString());
        }catch (Throwable tr){
            LogCatUtil.error("HDNS_Log", tr);
        }
    }
}
