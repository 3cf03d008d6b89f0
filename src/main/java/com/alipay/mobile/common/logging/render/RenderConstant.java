/*
 * Holds constants shared by the log renderers: length limits, the key names of optional extension
 * parameters that end up in the device and biz parameter maps, a few biz type names, an error
 * message and the OS name. Of these keys, groupTag through pkgType plus appMode are the ones
 * LinkPerformanceRender uses in this document; the rest are plain names with no logic attached.
 */
package com.alipay.mobile.common.logging.render;

import java.util.ArrayList;
import java.util.List;

public class RenderConstant {
    /**
     * 最大值长度
     */
    public static final int maxLength = 16 * 1024;

    /**
     * 100 * 1024 = 102400, which is 6.25 times maxLength.
     */
    public static final int specialMaxLength = 100 * 1024;

    /**
     * 10 * 16 * 1024 = 163840, exactly ten times maxLength.
     */
    public static final int mergeMaxLength = 10 * 16 * 1024;

    /**
     * 扩展参数(非必须输出)：CPU品牌
     */
    public static final String KEY_EXTERN_PARAM_CPUBRAND = "CPUBrand";

    /**
     * 扩展参数(非必须输出)：CPU型号
     */
    public static final String KEY_EXTERN_PARAM_CPUMODEL = "CPUModel";

    /**
     * 扩展参数(非必须输出)：CPU架构
     */
    public static final String KEY_EXTERN_PARAM_CPUARCH = "CPUArch";

    /**
     * 扩展参数(非必须输出)：CPU主频 MinFreq
     */
    public static final String KEY_EXTERN_PARAM_CPUMINFREQ = "CPUMinFreq";

    /**
     * 扩展参数(非必须输出)：CPU主频 MaxFreq
     */
    public static final String KEY_EXTERN_PARAM_CPUMAXFREQ = "CPUMaxFreq";

    /**
     * 扩展参数(非必须输出)：CPU当前主频
     */
    public static final String KEY_EXTERN_PARAM_CPU_CUR_FREQ = "CPUCurFreq";

    /**
     * 扩展参数(非必须输出)：GPU品牌
     */
    public static final String KEY_EXTERN_PARAM_GPUBRAND = "GPUBrand";

    /**
     * 扩展参数(非必须输出)：GPU型号
     */
    public static final String KEY_EXTERN_PARAM_GPUMODEL = "GPUModel";

    /**
     * 扩展参数(非必须输出)：GPU版本
     */
    public static final String KEY_EXTERN_PARAM_GPUVERSION = "GPUVersion";

    /**
     * 扩展参数(非必须输出)：GPU频率
     */
    public static final String KEY_EXTERN_PARAM_GPUFREQ = "GpuFreq";

    /**
     * 扩展参数(非必须输出)：CPU物理核数
     */
    public static final String KEY_EXTERN_PARAM_NUMCORESOFCPU = "NumCoresOfCPU";

    /**
     * 扩展参数(非必须输出)：内存大小
     */
    public static final String KEY_EXTERN_PARAM_TOTALMEM = "TotalMem";

    /**
     * 扩展参数(非必须输出)：ANDROID_ID
     */
    public static final String KEY_EXTERN_PARAM_ANDROID_ID = "ANDROID_ID";

    /**
     * 扩展参数(非必须输出)：OAID
     */
    public static final String KEY_EXTERN_PARAM_OAID = "OAID";

    /**
     * 扩展参数(非必须输出)：设备启动时间
     */
    public static final String KEY_EXTERN_PARAM_DEVICE_BOOT_TIME = "deviceBootTime";

    /**
     * 扩展参数(非必须输出)：屏幕的密度
     */
    public static final String KEY_EXTERN_PARAM_SCREEN_DENSITY = "screenDensity";

    /**
     * 扩展参数(非必须输出)：电池使用情况之电池剩余电量
     */
    public static final String KEY_EXTERN_PARAM_BATTERY_FREE = "battery_free";

    /**
     * 扩展参数(非必须输出)：电池使用情况之电池温度
     */
    public static final String KEY_EXTERN_PARAM_BATTERY_TEMPER = "battery_temper";

    /**
     * 扩展参数(非必须输出)：电池使用情况之是否正在充电
     */
    public static final String KEY_EXTERN_PARAM_BATTERY_CHARGE = "battery_charge";

    /**
     * 扩展参数(非必须输出)：可用内存
     */
    public static final String KEY_EXTERN_PARAM_AVAIL_MEMORY = "availMemory";

    /**
     * 扩展参数(非必须输出)：空闲存储空间
     */
    public static final String KEY_EXTERN_PARAM_FREE_STORAGE = "freeStorage";

    /**
     * 扩展参数(非必须输出)：总共存储空间
     */
    public static final String KEY_EXTERN_PARAM_TOTAL_STORAGE = "totalStorage";

    /**
     * 扩展参数(非必须输出)：Native代码占用的内存大小
     */
    public static final String KEY_EXTERN_PARAM_NATIVE_PSS = "nativePss";

    /**
     * 扩展参数(非必须输出)：Java代码占用的内存大小
     */
    public static final String KEY_EXTERN_PARAM_JAVA_PSS = "javaPss";

    /**
     * 扩展参数(非必须输出)：整个应用占用的内存大小
     */
    public static final String KEY_EXTERN_PARAM_TOTAL_PSS = "totalPss";

    /**
     * 扩展参数(非必须输出)：总内存
     */
    public static final String KEY_EXTERN_PARAM_TOTAL_MEMORY = "totalMemory";

    /**
     * 扩展参数(非必须输出)：CPU温度
     */
    public static final String KEY_EXTERN_PARAM_CPU_TEMP = "cpuTemp";

    /**
     * 扩展参数(非必须输出)：预启动时间
     */
    public static final String KEY_EXTERN_PARAM_PRELAUNCH_TIME = "preLaunchTime";

    /**
     * 扩展参数(非必须输出)：即时评分
     */
    public static final String KEY_EXTERN_PARAM_INSTANT_SCORE = "instantScore";

    /**
     * 扩展参数(非必须输出)：即时评分计算耗时
     */
    public static final String KEY_EXTERN_PARAM_INSTANT_SCORE_TIME = "instantScoreTime";

    /**
     * 扩展参数(非必须输出)：Bundle更新信息
     */
    public static final String KEY_EXTERN_PARAM_BUNDLE_UPDATES = "bundleUpdates";

    /**
     * 扩展参数(非必须输出)：应用PSS
     */
    public static final String KEY_EXTERN_PARAM_APP_PSS = "appPss";

    /**
     * 扩展参数(非必须输出)：JVM堆大小
     */
    public static final String KEY_EXTERN_PARAM_JVM_HEAP = "jvmHeap";

    /**
     * 扩展参数(非必须输出)：JVM LargeHeap 大小
     */
    public static final String KEY_EXTERN_PARAM_JVM_LARGEHEAP = "jvmLargeHeap";

    /**
     * 扩展参数(非必填输出):appmode
     */
    public static final String KEY_BIZ_EXTERN_PARAM_APPMODE = "appMode";

    /**
     * 扩展参数(非必填输出):elapsedTime
     */
    public static final String KEY_BIZ_EXTERN_PARAM_ELAPSEDTIME = "elapsedTime";

    /**
     * 扩展参数(非必填输出):appStatus
     */
    public static final String KEY_BIZ_EXTERN_PARAM_APPSTATUS = "AppStatus";

    /**
     * 扩展参数(非必填输出):timeZone
     */
    public static final String KEY_BIZ_EXTERN_PARAM_TIMEZONE = "TimeZone";

    /**
     * 扩展参数(非必要输出):VoiceOver
     */
    public static final String KEY_BIZ_EXTERN_PARAM_VOICEOVER = "VoiceOver";

    /**
     * 扩展参数(非必要输出):AppSession
     */
    public static final String KEY_BIZ_EXTERN_PARAM_APPSESSION = "AppSession";

    /**
     * The keys from here through pkgType, together with appMode above, are the names under which
     * LinkPerformanceRender puts non-empty environment values into the LogContext biz extern
     * params, so renaming one changes the key that appears in the extension parameters of rendered
     * records.
     */
    public static final String KEY_BIZ_EXTERN_PARAM_GROUPTAG = "groupTag";

    public static final String KEY_BIZ_EXTERN_PARAM_EDITIONID = "editionId";

    public static final String KEY_BIZ_EXTERN_PARAM_CLIENT_IP = "clientIP";

    public static final String KEY_BIZ_EXTERN_PARAM_RUNTIME_ABI = "rtabi";

    public static final String KEY_BIZ_EXTERN_PARAM_SUPPORTED_ABIS = "supportAbi";

    public static final String KEY_EXTERN_PARAM_LOW_END = "lowEnd";

    public static final String KEY_EXTERN_PARAM_PKG_TYPE = "pkgType";

    /**
     * 设备是否ROOTED
     */
    public static final String KEY_EXTERN_PARAM_DEVICE_ROOTED = "deviceRooted";

    /**
     * 设备性能等级
     */
    public static final String KEY_EXTERN_PARAM_DEVICE_PERFORMANCE_LEVEL = "devicePerformanceLevel";

    /**
     * The biz type names are static but not final, so they are not compile-time constants, and an
     * assignment anywhere changes the value for every later reader.
     */
    public static String BIZ_TYPE_EDGEMINING = "edgemining";
    
    public static String BIZ_TYPE_STORYLINE = "storyline";

    public static String BIZ_TYPE_AIXSAMPLE = "aixsample";

    /**
     * Double-brace initialization creates an anonymous ArrayList subclass and fills it with two
     * biz types when the class loads; the list stays mutable, so any add or remove through this
     * field is seen by all code reading it.
     */
    public static List<String> SPECIAL_LOGLENTGH_BIZTYPE = new ArrayList<String>(){
        {
            add("linknode");
            add("tinyappperf");
        }
    };


    /**
     * Message text for the case where decoded file content is empty; like the biz type names it is
     * not final.
     */
    public static String ERROR_DECODE_CONTENT_EMPTY = "decode file content is empty";

    /**
     * Final with a literal value, unlike the biz type names, so it is a compile-time constant
     * inlined wherever it is used.
     */
    public static final String ANDROID_OS = "android";

}
