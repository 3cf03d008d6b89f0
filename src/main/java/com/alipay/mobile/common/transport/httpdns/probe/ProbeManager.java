/*
 * Gates HTTPDNS probe requests through a lazily created singleton. tryHttpDnsProbe forwards a
 * probe config to ExtTransportOffice only if the AMDC probe switch is on, the config is valid, and
 * at least five minutes have passed since the last probe. The last-probe time is kept in shared
 * preferences rather than memory, so the five-minute spacing holds across process restarts.
 */
package com.alipay.mobile.common.transport.httpdns.probe;

import com.alipay.mobile.common.transport.ext.ExtTransportOffice;
import com.alipay.mobile.common.transport.httpdns.AmdcStrategy;
import com.alipay.mobile.common.transport.httpdns.HttpprobeConf;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

/**
 * httpdns探测能力
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class ProbeManager {

    public static ProbeManager instance;
    private static final long PROBE_MIN_INTERVAL = TimeUnit.MINUTES.toMillis(5); // 最快允许5分钟的间隔

    private ProbeManager() {}

    /**
     * The unlocked check avoids locking once the instance exists. The check repeated inside the
     * lock stops threads that raced past the first check from building a second instance.
     */
    public static ProbeManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ProbeManager.class) {
            if (instance == null) {
                instance = new ProbeManager();
            }
        }
        return instance;
    }

    /**
     * 尝试探测httpdns请求能力
     */
    public void tryHttpDnsProbe(HttpprobeConf httpprobeConf) {
        if (httpprobeConf == null) {
            return;
        }
        try {
            if (!AmdcStrategy.enableAmdcProbe()) { // 开关控制
                return;
            }
            if (!httpprobeConf.isValid()) {
                LogCatUtil.warn("HDNS_probe", "notifyHttpDnsProbe probeConf not valid");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long lastProbeTime = SharedPreUtils.getLonggData(TransportEnvUtil.getContext(), "http_probe_time");
            // With a stored time of t, a call at t+299999 is ignored and a call at t+300000
            // proceeds.
            if (currentTimeMillis - lastProbeTime < PROBE_MIN_INTERVAL) {
                LogCatUtil.debug("HDNS_probe", "tryHttpDnsProbe ignore, lastProbeTime= " + lastProbeTime);
                return;
            }
            // The new time is saved before notifying, so a notify that throws still blocks further
            // probes for five minutes.
            SharedPreUtils.putData(TransportEnvUtil.getContext(), "http_probe_time", currentTimeMillis);
            ExtTransportOffice.getInstance().notifyHttpDnsProbe(httpprobeConf);
        } catch (Throwable e) {
            LogCatUtil.error("HDNS_probe", "tryHttpDnsProbe ex= " + e);
        }
    }
}
