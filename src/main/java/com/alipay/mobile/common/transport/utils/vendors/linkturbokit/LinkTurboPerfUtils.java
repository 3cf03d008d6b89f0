/*
 * Records monitoring events for the link-acceleration helper: one for each registration result and
 * one for each lag-fence event. Both methods return early outside the main process. Otherwise they
 * build and record the MonitorLoggerModel on the IO executor, so callers on the handler thread
 * return at once.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 链路加速注册埋点数据
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class LinkTurboPerfUtils {
    private static final String LINKTURBO_HELPER = "LinkTurboHelper";

    /**
     * RS_CODE carries the raw registration code and RESULT is "T" or "F" from the auth flag; for
     * example, code 0 with success gives RS_CODE "0" and RESULT "T".
     */
    public static void perfRegisterLog(final int registerResultCode, final boolean isAuthSuccess, final String version) {
        try {
            boolean isMainProcess = MiscUtils.isMainProcess(TransportEnvUtil.getContext());
            // Calls made in any other process return before anything is scheduled, so only the
            // main process records these events.
            if (!isMainProcess) {
                return;
            }

            // The surrounding try covers only the process check and task submission; an exception
            // inside run happens on the executor thread and is not caught by this block.
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel model = new MonitorLoggerModel();
                    model.setBizType("MISC");
                    model.setSubType("VENDOR_AUTH");
                    model.setParam1("MISC");
                    model.setParam2("FATAL");
                    model.setParam3("http");
                    model.getExtPramas().put("VENDOR", "HONOR");
                    model.getExtPramas().put("RS_CODE", String.valueOf(registerResultCode));
                    model.getExtPramas().put("RESULT", isAuthSuccess ? "T" : "F");
                    model.getExtPramas().put("VER", version);
                    LogCatUtil.debug(LINKTURBO_HELPER, model.toString());
                    MonitorInfoUtil.record(model);
                }
            });
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "perfLog ex= " + e);
        }
    }

    /**
     * interval and duration use -1 for "not reported" and are added only when greater than 0. For
     * example, (103, 2, v, -1, 3000) yields lagsDuration "3000" and no lagInterval.
     */
    public static void perfFenceEventLog(final int eventId, final int fenceAction, final String version, final int interval, final int duration) {
        try {
            boolean isMainProcess = MiscUtils.isMainProcess(TransportEnvUtil.getContext());
            if (!isMainProcess) {
                return;
            }

            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel model = new MonitorLoggerModel();
                    model.setBizType("MISC");
                    model.setSubType("FenceEvent");
                    model.setParam1("MISC");
                    model.setParam2("FATAL");
                    model.setParam3("http");
                    model.getExtPramas().put("VENDOR", "HONOR");
                    model.getExtPramas().put("VER", version);
                    model.getExtPramas().put("eventId", String.valueOf(eventId));
                    model.getExtPramas().put("fenceAction", String.valueOf(fenceAction));

                    if (interval > 0) {
                        model.getExtPramas().put("lagInterval", String.valueOf(interval));
                    }
                    if (duration > 0) {
                        model.getExtPramas().put("lagsDuration", String.valueOf(duration));
                    }
                    // Both quality levels are read when the task runs on the IO thread, not when
                    // the fence message arrived, so they can differ from the state at event time.
                    model.getExtPramas().put("qos", String.valueOf(AlipayQosService.getInstance().getQosLevel()));
                    model.getExtPramas().put("sys_qos", String.valueOf(AlipayQosService.getInstance().getVendorQosLevel()));
                    LogCatUtil.debug(LINKTURBO_HELPER, model.toString());
                    MonitorInfoUtil.record(model);
                }
            });

        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "perfFenceEventLog ex= " + e);
        }
    }

}
