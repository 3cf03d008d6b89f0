/*
 * Acts as a circuit breaker that stops RPCs from being routed through the push process after
 * repeated IPC unbinds. ipcUnbindNotify counts unbinds inside a five-minute window and ignores
 * calls less than a second apart. On the third counted unbind it sets pushProcessBreakable, stamps
 * lastBreakableTime, resets the counters and queues a monitor record on the IO executor.
 * rpcGoPushProcess reads that flag, clears it once five minutes have passed since it was set, and
 * honours it only when a per-device grayscale switch is on. All state lives in public fields of
 * one lazily created instance.
 */
package com.alipay.mobile.common.transport.strategy;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class RpcProcessStategy {

    public static RpcProcessStategy instance;

    // IPC解绑失败计数
    public int ipcFailureCount = 0;
    // 绑定失败时间戳
    public long firstUnbindTime = 0;//记录第一次unbind的时间，用于记录一段时间unbind的次数
    // 上次unbind时间戳
    public long lastUnbindTime = 0;
    // 失败阈值
    public final int maxFailures = 3;
    // 时间窗口(毫秒)
    public final long failureWindowMillis = TimeUnit.MINUTES.toMillis(5);
    // push进程是否不可用标识：true-不可用；false-可用
    public boolean pushProcessBreakable = false;

    public long lastBreakableTime = 0;//上次调用breakable时的时间，用于失败多少分钟回归可用。

    private RpcProcessStategy() {}

    public static RpcProcessStategy getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (RpcProcessStategy.class) {
                if (null == instance) {
                    instance = new RpcProcessStategy();
                }
            }
        }
        return instance;
    }

    /**
     * 记录IPC解绑失败，窗口内失败次数达到阈值时标记push进程不可用并上报监控
     */
    public void ipcUnbindNotify() {
        try {
            long now = System.currentTimeMillis();
            //1秒内不重复记录。
            if(now - lastUnbindTime < TimeUnit.MILLISECONDS.toMillis(1000)){
                // An unbind within 1000 ms of the last recorded one is dropped before
                // lastUnbindTime is updated, so a rapid burst counts as a single failure.
                return;
            }
            lastUnbindTime = now;
            //如果超过了窗口
            if (now - this.firstUnbindTime > this.failureWindowMillis){
                //先重置failure为1（含本次），重新开始计数
                this.ipcFailureCount = 1;
                //重置开始时间为当前
                this.firstUnbindTime = now;
                // This branch also covers the first call: with firstUnbindTime at 0 the gap
                // exceeds the window, so counting starts at 1 with this unbind as the window
                // start. Example: unbinds at 10 s, 70 s and 130 s give counts 1, 2 and 3 and trip
                // the breaker. If the third came at 320 s instead, 310 s exceeds the 300 s window
                // and the count restarts at 1.
                LogCatUtil.info("RpcProcessStategy", "Bind failure does not exceed configure data, Reset counters for bind, mFirstUnbindTime= " + firstUnbindTime);
                return;
            }
            //在窗口内，失败+1，并判断是否超过失败阈值
            this.ipcFailureCount++;
            boolean isBreak = false;
            LogCatUtil.debug("RpcProcessStategy", "IPC unbind notify, current failures:" + ipcFailureCount + " failure duration:" + (now - firstUnbindTime)
                    + ", lastUnbindTime = " + this.lastUnbindTime);
            if (ipcFailureCount >= maxFailures) {
                isBreak = true;
            }
            if (isBreak) {
                //置为不可用，标记此刻
                this.pushProcessBreakable = true;
                this.lastBreakableTime = now;
                LogCatUtil.info("RpcProcessStategy", "set pushProcessBreakable due to Bind failure,"
                        + "lastProcessBreakableTime= " + this.lastBreakableTime);
                try {
                    // The record is built and sent on the IO executor, so its checks of process
                    // liveness, foreground state and memory do not run on the caller's thread. A
                    // failure to submit is only logged, and the counter reset below still happens.
                    NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                        @Override
                        public void run() {
                            MonitorLoggerModel model = new MonitorLoggerModel();
                            model.setBizType("MMTP");
                            model.setSubType("PUSH_BREAKABLE");
                            model.setParam1("MMTP");
                            model.setParam2("FATAL");
                            model.setLoggerLevel(1);

                            boolean isPushRuning = MiscUtils.isPushProcessRuning(TransportEnvUtil.getContext());
                            model.getExtPramas().put("push_alive", isPushRuning ? "T" : "F");

                            boolean isInFrontDesk = MiscUtils.isAtFrontDesk(TransportEnvUtil.getContext());
                            model.getExtPramas().put("GROUND", isInFrontDesk ? "FG" : "BG");

                            // 内存等级
                            int level = DeviceInfoUtil.getCurrentMemoryLevel();
                            model.getExtPramas().put("memoryLevel", String.valueOf(level));
                            // 设备性能等级
                            String devPerformanceLevel = DeviceInfoUtil.getDevicePerformanceLevelStr();
                            model.getExtPramas().put("deviceLevel", devPerformanceLevel);

                            // push_alive, GROUND, memoryLevel and deviceLevel reflect the state at
                            // the moment the task runs, not the instant the breaker tripped.
                            MonitorInfoUtil.record(model);
                            LogCatUtil.info("RpcProcessStategy", "perfLog:" + model.toString());
                        }
                    });
                }catch (Throwable t){
                    LogCatUtil.error("RpcProcessStategy", "perfLog ex= " + t.toString());
                }
                // 重新计数
                this.ipcFailureCount = 0;
                // The counters return to zero, so the next unbind opens a fresh window and three
                // more in-window unbinds are needed to trip again. pushProcessBreakable itself is
                // cleared only by rpcGoPushProcess.
                this.firstUnbindTime = 0;
                this.lastUnbindTime = 0;
                LogCatUtil.debug("RpcProcessStategy", "unbind info reset to 0");
            }
        } catch (Throwable t) {
            LogCatUtil.error("RpcProcessStategy", "ipcUnbindNotify ex= " + t);
        }
    }


    /**
     * 判断RPC是否可以走push进程。
     * 当push进程因绑定失败次数达到阈值被标记为不可用，且未超过5分钟时，进行降级处理
     * @return true 可以走push进程，不降级 false 降级
     */
    public boolean rpcGoPushProcess() {
        try {
            // If the GO_SYSTEM_WHEN_PUSH_BREAKABLE grayscale check is false or throws, the breaker
            // is ignored and true is returned without touching pushProcessBreakable.
            String goSystemWhenPushBrek = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.GO_SYSTEM_WHEN_PUSH_BREAKABLE);
            boolean result = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), goSystemWhenPushBrek);
            if(!result){
                return true;
            }
        } catch (Throwable t){
            LogCatUtil.error("RpcProcessStategy", "rpcDowngradeWhenPushBreakable ex= " + t);
            return true;
        }
        if(this.pushProcessBreakable){
            // Recovery happens only when this method runs. Example: if the flag is set at t=0,
            // calls up to t=300 s return false, and the first call after that clears the flag and
            // returns true.
            long now = System.currentTimeMillis();
            //并且失败超过阈值了，则尝试判断时间
            if(now - this.lastBreakableTime > TimeUnit.MINUTES.toMillis(5)){
                //已超过时间窗口，则恢复正常
                this.pushProcessBreakable = false;
                LogCatUtil.info("RpcProcessStategy", "pushProcessBreakable continued more than 5 min, reset pushProcessBreakable");
            }

            if(pushProcessBreakable){
                //处于降级
                return false;
            }
        }

        return true;
    }
}
