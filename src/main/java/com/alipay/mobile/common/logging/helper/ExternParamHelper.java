/*
 * Gathers device, CPU, GPU, memory, battery, ABI and build attributes as strings for log
 * parameters, mostly by delegating to DeviceHWRenderHelper, DeviceInfo, the log context and shared
 * preferences. Static fields act as per-process caches: the basic device map is built once and
 * then reused while non-empty, the extended map is rebuilt at most once every 30 seconds, and the
 * PSS switch, low-end grade and OAID are read from preferences at most once because a "readed"
 * flag is set before the read. Most getters catch Throwable and fall back to an empty string,
 * empty map or "unknown" instead of throwing.
 */
package com.alipay.mobile.common.logging.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.device.GPUInfo;
import com.alipay.mobile.common.logging.strategy.GlobalLogConfigService;
import com.alipay.mobile.common.logging.util.LogsdkInnerParamUtil;
import com.alipay.mobile.common.logging.util.TaskDegradeUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;
import com.alipay.tianyan.mobilesdk.TianyanLoggingHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Keep
public class ExternParamHelper {
    private static String TAG = "ExternParamHelper";
    /**
     * Time of the last appMode debug print, used so getAppMode logs at most once every 3 minutes.
     */
    private static long lastPrintTime =0;
    /**
     * Filled on the first call to getDeviceInfos and returned as is while it holds any entry, so
     * its values stay fixed for the process.
     */
    private static Map<String, String> deviceInfos = new HashMap<String, String>(4);
    /**
     * Set after each rebuild of deviceInfoMore; together with the non-empty check it decides
     * whether the 30-second reuse applies.
     */
    private static long lastPrintMoreInfoTime = 0L;
    /**
     * The same map instance is returned to every caller and updated in place on each rebuild
     * without being cleared, so a key written once (for example the GPU keys or appPss) keeps its
     * old value when a later rebuild skips it.
     */
    private static Map<String, String> deviceInfoMore = new HashMap();
    private static boolean lowEndReaded = false;

    /**
     * Stays "F" until getLowEnd reads the stored grade.
     */
    private static String lowEnd = "F";
    /**
     * Cached OAID; an empty value means not read yet or nothing stored.
     */
    private static String spOaid = "";
    private static boolean oaidReaded = false;
    private static boolean appPssReaded = false;
    private static boolean appPssEnable = false;

    public static boolean getDumpProcessesPssEnable(){
        return getAppPssEnable();
    }

    public static void startDumpProcessesPss(){
        DeviceHWRenderHelper.startDumpProcessesPss();
    }
    /**
     * Reads the "sp_logging_app_pss_enable" preference once; later calls return the cached result,
     * and after a failed read they return false because appPssEnable was never set.
     */
    private static boolean getAppPssEnable(){
        if(appPssReaded){
            return appPssEnable;
        }
        boolean flag=false;
        try{
            // Marked as read before the preference access, so an exception is not retried on the
            // next call.
            appPssReaded = true;
            final Context ctx =  LoggerFactory.getLogContext().getApplicationContext();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
            flag = sp.getBoolean("sp_logging_app_pss_enable",false);
            LoggerFactory.getTraceLogger().info(TAG,"getAppPssEnable,flag="+flag);
            appPssEnable = flag;
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error(TAG,"getAppPssEnable,err="+e);
            return false;
        }
        return flag;

    }


    /**
     * 获取扩展设备信息，30 秒内重复调用直接返回缓存结果
     * @return
     */
    public static Map<String, String> getDeviceInfoMore() {

            // Cache hit needs a non-empty map and less than 30 seconds since the last rebuild,
            // e.g. rebuilt at t=0, a call at t=29s returns the cached map while one at t=31s
            // rebuilds it.
            if(deviceInfoMore!=null && deviceInfoMore.size() >0 &&
                    ( (System.currentTimeMillis() - lastPrintMoreInfoTime) < TimeUnit.SECONDS.toMillis(30))){
                LoggerFactory.getTraceLogger().error(TAG,"getDeviceInfoMore in 30s");
                return deviceInfoMore;
            }
        // The basic infos are merged in first; if getDeviceInfos fails it yields an empty map and
        // only the extended keys are added.
        Map<String,String> tmp = getDeviceInfos();
        deviceInfoMore.putAll(tmp);
        // One try covers every key, so an exception stops the remaining puts while the keys
        // written so far stay in the map, the timestamp is still updated and the map is returned.
        try {

            deviceInfoMore.put("devicePerformanceLevel", DeviceInfo.getInstance(LoggerFactory.getLogContext().getApplicationContext()).getDevicePerformanceLevel());
            deviceInfoMore.put("CPUBrand", DeviceHWRenderHelper.getCPUBrand());
            deviceInfoMore.put("CPUModel", DeviceHWRenderHelper.getCPUModel());
            deviceInfoMore.put("CPUMinFreq", String.valueOf(DeviceHWRenderHelper.getCPUMinFreqMHzAfterStartup()));
            deviceInfoMore.put("CPUArch",DeviceHWRenderHelper.getCPUArchAfterStartup());

            GPUInfo gpuInfo = GPUInfo.getGPUInfo();
            if (null != gpuInfo && gpuInfo.isValid()) {
                deviceInfoMore.put("GPUBrand", String.valueOf(gpuInfo.getGlVendor()));
                deviceInfoMore.put("GPUModel", String.valueOf(gpuInfo.getGlRenderer()));
                deviceInfoMore.put("GPUVersion", String.valueOf(gpuInfo.getGlVersion()));
            }


            deviceInfoMore.put("screenDensity", DeviceInfo.getInstance(LoggerFactory.getLogContext().getApplicationContext()).getScreenDensity());
            deviceInfoMore.put("jvmHeap", String.valueOf(DeviceHWRenderHelper.getHeapSize()));
            deviceInfoMore.put("jvmLargeHeap", String.valueOf(DeviceHWRenderHelper.getLargeHeapSize()));
            deviceInfoMore.put("totalStorage", String.valueOf(DeviceHWRenderHelper.getTotalStorage()));
            deviceInfoMore.put("freeStorage", String.valueOf(DeviceHWRenderHelper.getFreeStorage()));
            deviceInfoMore.put("deviceRooted", String.valueOf(DeviceHWRenderHelper.getDeviceRootedState()));
            deviceInfoMore.put("useMem", String.valueOf(DeviceHWRenderHelper.getUseMemSize()));
           // The PSS array is read by position: index 0 total, 1 native, 2 java.
           int []pss = DeviceHWRenderHelper.getPss();
           deviceInfoMore.put("totalPss",String.valueOf(pss[0]));
           deviceInfoMore.put("nativePss",String.valueOf(pss[1]));
            deviceInfoMore.put("javaPss",String.valueOf(pss[2]));
            // App-wide PSS is collected only when the preference switch is on, and stored only
            // when positive.
            if(getAppPssEnable()){
                int  appTotalPss = DeviceHWRenderHelper.getAppTotalPss();
                if(appTotalPss>0){
                    deviceInfoMore.put("appPss",String.valueOf(appTotalPss));
                }
                LoggerFactory.getTraceLogger().info(TAG,"getAllProcessesPss appTotalPss="+appTotalPss);
            }



            long [] memory = DeviceHWRenderHelper.getMemoryInfo();

            deviceInfoMore.put("totalMemory", String.valueOf(memory[0]));
            deviceInfoMore.put("availMemory", String.valueOf(memory[1]));

            int []batteryInfo = DeviceHWRenderHelper.getBatteryInfo();
            deviceInfoMore.put("battery_free",String.valueOf(batteryInfo[0]));
            // Integer division by 10, e.g. a reading of 365 becomes "36".
            deviceInfoMore.put("battery_temper",String.valueOf((batteryInfo[1]/10)));
            // Both the charging and the full status count as charging, giving "T"; any other
            // status gives "F".
            boolean isCharging = (batteryInfo[2] == BatteryManager.BATTERY_STATUS_CHARGING
                    || batteryInfo[2] == BatteryManager.BATTERY_STATUS_FULL);
            deviceInfoMore.put("battery_charge", isCharging?"T":"F");

            long cpufreq = DeviceHWRenderHelper.getCPUCurFreqMHz();
            long cputemp = DeviceHWRenderHelper.getCPUTemp();

            deviceInfoMore.put("CPUCurFreq",String.valueOf(cpufreq));
            deviceInfoMore.put("cpuTemp",String.valueOf(cputemp));
            deviceInfoMore.put("preLaunchTime", String.valueOf(TaskDegradeUtil.preLaunchTime));
            deviceInfoMore.put("instantScore", String.valueOf(TaskDegradeUtil.instantScore));
            deviceInfoMore.put("instantScoreTime", TaskDegradeUtil.instantScoreTime);
            deviceInfoMore.put("degrade_flag", String.valueOf(TaskDegradeUtil.degradeFlag));
            deviceInfoMore.put("degrade_scantime_flag", String.valueOf(TaskDegradeUtil.degradeScanTimeFlag));
            // elapsedRealtime is milliseconds since boot, including time spent in sleep.
            deviceInfoMore.put("deviceBootTime",String.valueOf(android.os.SystemClock.elapsedRealtime()));

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,"getDeviceInfoMore,err="+e);
        }

        // Updated after partial failures as well, so a failed rebuild is not repeated within 30
        // seconds.
        lastPrintMoreInfoTime = System.currentTimeMillis();
        return deviceInfoMore;
    }


    /**
     * Puts four keys on first use and returns the cached map afterwards; on an exception it
     * returns an empty map, but keys put before the failure remain, so the next call returns them
     * without retrying.
     */
    public static Map<String, String> getDeviceInfos() {

        try {

            if (deviceInfos != null && deviceInfos.size() > 0) {
                return deviceInfos;
            }
            deviceInfos.put("NumCoresOfCPU",String.valueOf(DeviceHWRenderHelper.getNumCoresOfCPUAfterStartup()));
            deviceInfos.put("CPUMaxFreq", String.valueOf(DeviceHWRenderHelper.getCPUMaxFreqMHzAfterStartup()));
            deviceInfos.put("TotalMem", String.valueOf(DeviceHWRenderHelper.getTotalMemAfterStartup(LoggerFactory.getLogContext().getApplicationContext())));

            deviceInfos.put("ANDROID_ID",LogsdkInnerParamUtil.getAndroidId(LoggerFactory.getLogContext().getApplicationContext()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,"getDeviceInfos ex= " + e.toString());
            return Collections.emptyMap();
        }
        return deviceInfos;
    }

    /**
     * Returns "" when the appMode switch in the global log config is off, within the first 3
     * seconds after process start, or when no settings or an empty mode are available; otherwise
     * the settings' app mode.
     */
    public static String getAppMode() {

        try {

            if (!GlobalLogConfigService.getInstance().enableAppModeParam()) {
                return "";
            }
            long curTs = System.currentTimeMillis();
            long processStartTime = LoggerFactory.getProcessInfo().getProcessStartTime();
            // Example: a process started 2000 ms ago gets "" here, one started 5000 ms ago goes on
            // to read the settings.
            if(curTs - processStartTime < TimeUnit.SECONDS.toMillis(3)) {
                return "";
            }

            TianyanLoggingDelegator.IMpaasSettings settings = TianyanLoggingHolder.getInstance().getMpaasSettings();
            if(settings != null) {
                String appMode = settings.getAppMode();
                if(!TextUtils.isEmpty(appMode)) {
                    if (curTs -  lastPrintTime > TimeUnit.MINUTES.toMillis(3)) {
                        lastPrintTime = curTs;
                        LoggerFactory.getTraceLogger().debug(TAG,"appMode=" + appMode);
                    }
                    return appMode;
                }
            }

        } catch (Throwable e) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logThrowable(e, new StringBuilder("getAppMode ex= "), traceLogger, TAG);
        }
        return "";
    }

    /**
     * Reads the "task_grade_device_low" preference once, defaulting to "F"; unlike the other
     * readers it has no try, so a failure propagates to the caller after the read flag is already
     * set.
     */
    public static String getLowEnd() {
        if(lowEndReaded){
            return lowEnd;
        }
        lowEndReaded = true;
        final Context ctx =  LoggerFactory.getLogContext().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        lowEnd = sp.getString("task_grade_device_low", "F");
        return lowEnd;
    }

    /**
     * Maps each known ABI name to a two-character code, keeps unknown names unchanged and joins
     * them with "|", e.g. ["arm64-v8a", "armeabi-v7a"] gives "v8|v7"; an empty list gives "" and
     * an exception also gives "".
     */
    public static String getSupportedAbis() {
        try {
            List<String> abis = LoggerFactory.getDeviceProperty().getSupportedAbis();
            List<String> simpleList = new ArrayList<>(abis.size());
            for (String abi : abis) {
                switch (abi) {
                    case "x86_64":
                        abi = "x6";
                        break;
                    case "x86":
                        abi = "x8";
                        break;
                    case "armeabi":
                        abi = "v5";
                        break;
                    case "armeabi-v7a":
                        abi = "v7";
                        break;
                    case "arm64-v8a":
                        abi = "v8";
                        break;
                }
                simpleList.add(abi);
            }
            return TextUtils.join("|", simpleList);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getRuntimeAbi() {
        try {
            // 64 maps to "v8", 32 to "v7", any other value to "unknown"; an exception gives "".
            int runningBit = LoggerFactory.getLogContext().runningBit();
            return runningBit == 64 ? "v8" : runningBit == 32 ? "v7" : "unknown";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Yields "32|64", "32", "64", or "" when neither is supported; "unknown" is returned only
     * after an exception.
     */
    public static String getPkgType() {
        try {
            List<String> pkgTypes = new ArrayList<>(2);
            boolean support32 = LoggerFactory.getLogContext().isSupport32();
            boolean support64 = LoggerFactory.getLogContext().isSupport64();
            if (support32) {
                pkgTypes.add("32");
            }
            if (support64) {
                pkgTypes.add("64");
            }
            String joined = TextUtils.join("|", pkgTypes);
            return joined;
        } catch (Throwable e) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logThrowable(e, new StringBuilder("getPkgType ex= "), traceLogger, TAG);
        }
        return "unknown";
    }

    /**
     * Applies the same 3-second start-up gate as getAppMode but has no config switch; "" when
     * unavailable.
     */
    public static String getEditionId() {
        try {
            long curTs = System.currentTimeMillis();
            long processStartTime = LoggerFactory.getProcessInfo().getProcessStartTime();
            if(curTs - processStartTime < TimeUnit.SECONDS.toMillis(3)) {
                return "";
            }

            TianyanLoggingDelegator.IMpaasSettings settings = TianyanLoggingHolder.getInstance().getMpaasSettings();
            if(settings != null) {
                String editionId = settings.getEditionId();
                if(!TextUtils.isEmpty(editionId)) {
                    return editionId;
                }
            }

        } catch (Throwable e) {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logThrowable(e, new StringBuilder("editionId ex= "), traceLogger, TAG);
        }
        return "";
    }

    /**
     * The config switch is checked on every call, so turning it off hides a cached OAID too.
     */
    public static String getOaid() {
        try {
            if (!GlobalLogConfigService.getInstance().enableOaid()) {
                return "";
            }

            if(!TextUtils.isEmpty(spOaid)) {
                return spOaid;
            }
            // The preference file is read at most once per process, so an empty stored value stays
            // empty for later calls.
            if(oaidReaded){
                return spOaid;
            }
            oaidReaded = true;

            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sp = LoggerFactory.getLogContext().getApplicationContext().getSharedPreferences("secuitySharedDataStore", 0);
            spOaid = sp.getString("sp_oaid_key", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spOaid;
    }

}
