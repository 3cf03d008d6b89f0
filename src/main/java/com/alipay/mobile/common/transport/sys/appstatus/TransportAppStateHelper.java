/*
 * Runs a network re-check each time the app comes to the foreground, and reports a missed network
 * change when the check finds one. The foreground callback hands the work to the IO executor. The
 * check runs at most once a minute, tracked by lastNetCheckTime. It compares the current network
 * type with the last type cached by APNetworkInfoManager. On a mismatch it resets
 * TransportNetInfoReceiver's network info, dumps interface and route-table details, and records a
 * monitor event. Moving to the background does nothing.
 */
package com.alipay.mobile.common.transport.sys.appstatus;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.TransportNetInfoReceiver;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.inner.APNetworkInfoManager;
import com.alipay.mobile.common.transport.utils.inner.NetworkUtilsInner;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

/**
 * Transport应用前后台感知类。
 * 应用切换到前台时检测网络信息，缓存的网络类型与当前网络类型不一致时重置网络信息并生成日志上报。
 */

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class TransportAppStateHelper {
    public static TransportAppStateHelper instance;
    /**
     * Starts at -1 so the first check always passes the one-minute throttle, because curTime minus
     * -1 is far above 60000 ms.
     */
    public long lastNetCheckTime = -1;

    private TransportAppStateHelper() {
    }

    public static TransportAppStateHelper getInstance() {
        if (instance == null) {
            synchronized (TransportAppStateHelper.class) {
                if (instance == null) {
                    instance = new TransportAppStateHelper();
                }
            }
        }
        return instance;
    }

    public void onMoveToBackground(SimpleProcessInfo simpleProcessInfo) {
    }

    public void onMoveToForeground(SimpleProcessInfo simpleProcessInfo) {
        try {
            // The check runs on an IO thread, so the caller's thread never waits on network
            // queries. A failure to submit the task is only logged.
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    checkNetworkInfo();
                }
            });
        } catch (Throwable throwable) {
            LogCatUtil.error("TransportAppStateHelper",  "onMoveToForeground ex=" + throwable);
        }
    }

    private void checkNetworkInfo(){
        try{
            long curTime = System.currentTimeMillis();
            // 一分钟内最多检测一次
            if(curTime - lastNetCheckTime < TimeUnit.MINUTES.toMillis(1)){
                return;
            }
            lastNetCheckTime = curTime;
            int curNetType = NetworkUtils.getNetworkType(TransportEnvUtil.getContext());
            int cacheNetType = APNetworkInfoManager.getInstance().getLastNetworkType();
            // A cached type of 0 is skipped in the same way as a matching type, so only a real
            // difference between two non-zero types goes on to the reset and the report.
            if(curNetType == cacheNetType || cacheNetType == 0){
                return;
            }
            // The reset runs before the diagnostics and the report, so the network info is
            // refreshed even if the logging below throws.
            TransportNetInfoReceiver.getInstance().resetNetworkInfo();
            LogCatUtil.info("TransportAppStateHelper", "checkNetworkInfo, print network info");
            NetworkUtilsInner.printAllNetworkInterfaces();
            NetworkUtilsInner.printRouteTableInfo();
            reportNetChangeMiss(curNetType, cacheNetType);
        }catch (Throwable throwable){
            LogCatUtil.error("TransportAppStateHelper", "checkNetworkInfo ex= " + throwable);
        }
    }

    /**
     * Builds a MISC / MISS_NET_CHANGE monitor record holding both network types and the receiver's
     * last network change time, then records and logs it.
     */
    public static void reportNetChangeMiss(int curNetType, int cacheNetType) {
        MonitorLoggerModel loggerModel = new MonitorLoggerModel();
        loggerModel.setBizType("MISC");
        loggerModel.setSubType("MISS_NET_CHANGE");
        loggerModel.setParam1("MISC");
        loggerModel.setParam2("FATAL");
        loggerModel.getExtParams().put("cacheNetType", String.valueOf(cacheNetType));
        loggerModel.getExtParams().put("curNetType", String.valueOf(curNetType));
        long lastChangeTime = TransportNetInfoReceiver.getInstance().getLastNetChangeTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is always formatted, but the formatted string is replaced with "NULL" when the
        // change time is zero or negative.
        String changeTime = formatter.format(lastChangeTime);
        loggerModel.getExtParams().put("lastNetChangeTime", lastChangeTime <= 0 ? "NULL" : changeTime);
        MonitorInfoUtil.record(loggerModel);
        LogCatUtil.info("TransportAppStateHelper","AppStateHelper perf= " + loggerModel.toString());
    }
}
