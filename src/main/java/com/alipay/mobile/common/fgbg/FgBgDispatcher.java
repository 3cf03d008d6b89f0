/*
 * Delivers foreground/background transition callbacks from a dedicated worker thread instead of
 * the main thread. init checks a shared switch; when it is "1", initInBackground starts a
 * HandlerThread and, on that thread, creates the main-thread Handler, loads the exception list and
 * time threshold, and reads the debuggable flag. initCompleted is set last, and
 * isNeedRunInAsyncThread stays false until then. Each notify method posts to the worker, which
 * splits callbacks by outer class name. Listed ones run together on the main thread with timing,
 * and the rest run in turn on the worker. Main-thread callbacks slower than minPeriodForMain are
 * reported through the monitor logger from the worker.
 */
package com.alipay.mobile.common.fgbg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher.FgBgCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.SharedSwitchUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 异步生命周期调度器，控制生命周期接口在子线程调用
 */
public class FgBgDispatcher {
    /**
     * Log tag passed to every TraceLogger call in this class.
     */
    private static final String TAG = "FgBgDispatcher";

    /**
     * 是否已开始初始化
     */
    public boolean initializing = false;

    /**
     * 是否已经完成初始化
     */
    public boolean initCompleted = false;

    /**
     * 是否可调试
     */
    public String debuggableState = "N";

    /**
     * 例外名单：这个里面的都在主线程执行了
     */
    public HashSet<String> exceptNames;

    /**
     * 主线程的 Handler
     */
    public Handler mainHandler;

    /**
     * 生命周期的 WorkHandler
     */
    public Handler workHandler;

    /**
     * 主线程观察生命周期执行的最短阈值，避免微小消耗的干扰
     */
    public long minPeriodForMain = 200;

    /**
     * The instance is created when the nested Singleton class is first initialized, which Java
     * does on the first access to sInstance.
     */
    public static FgBgDispatcher getInstance() {
        return Singleton.sInstance;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        // Without a usable context the dispatcher stays uninitialized and isNeedRunInAsyncThread
        // keeps returning false.
        TraceLogger.i(TAG, "init start");
        if (null == context) {
            TraceLogger.i(TAG, "init error: context is null.");
            return;
        }
        // Only the exact string "1" enables async dispatch; null or any other value leaves
        // everything on the caller's path.
        boolean switchEnable = "1".equals(SharedSwitchUtil.getSharedSwitch(context, "fg_bg_async_switch_config"));
        TraceLogger.i(TAG, "init with config:" + switchEnable);

        if (switchEnable) {
            // 准备异步线程环境
            initInBackground(context);
        }
    }

    /**
     * 初始化
     * @param context
     */
    public final void initInBackground(final Context context) {
            //异步线程环境准备
            if (!this.initializing) {
                // The flag is set before the thread starts, so a second call creates no second
                // thread. The HandlerThread is never quit, and its Looper serves every later
                // dispatch.
                this.initializing = true;
                TraceLogger.i(TAG, "initIfNot");
                //准备一个子线程
                HandlerThread handlerThread = new HandlerThread("FgBgDispatcher");
                handlerThread.start();
                workHandler = new Handler(handlerThread.getLooper());
                // Config loading runs on the new thread, so initCompleted becomes true later than
                // this method returns.
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //保存主线程Handler
                        mainHandler = new Handler(Looper.getMainLooper());
                        //加载配置：例外名单，主线程观察最短阈值
                        loadSwitchConfig(context);
                        //检测是否debuggable
                        checkDebuggable(context);
                        // initCompleted is written after exceptNames, minPeriodForMain and
                        // debuggableState are set, so a true value means they are all ready.
                        TraceLogger.i(TAG, "init Completed");
                        initCompleted = true;
                    }
                });
            }
    }

    /**
     * 是否在子线程执行
     * @return
     */
    public boolean isNeedRunInAsyncThread() {
        // Callers are expected to check this before the notify methods, which use workHandler,
        // mainHandler and exceptNames without null checks.
        return initCompleted && null != exceptNames && null != mainHandler && null != workHandler;
    }

    /**
     * 回调分发
     * @param callbacks 回调
     * @param isToBackground true：前台到后台；false：后台到前台
     * @param activityName Activity名字
     */
    public void notifyFgBgCallback(final boolean isToBackground, final String activityName, final Set<FgBgCallback> callbacks) {
        // One worker Looper runs posted work in FIFO order, so transitions are delivered in the
        // order they were posted.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyFgBgCallbackInner(isToBackground, activityName, callbacks);
            }
        });
    }

    /**
     * 回调分发
     * @param callbacks 回调
     * @param isToBackground true：前台到后台；false：后台到前台
     * @param processInfo 与回调匹配的进程信息
     */
    public void notifyFgBgMonitorCallback(final boolean isToBackground, final FgBgMonitor.ProcessInfo processInfo, final Set<FgBgMonitor.FgBgListener> callbacks ) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyFgBgMonitorCallbackInner(isToBackground, processInfo, callbacks);
            }
        });
    }

    /**
     * 回调分发
     * @param callbacks 回调
     * @param isToBackground true：前台到后台；false：后台到前台
     * @param activityName Activity名字
     */
    public final void notifyFgBgCallbackInner(final boolean isToBackground, final String activityName, final Set<FgBgCallback> callbacks) {
        //例外回调：这部分主线程执行
        final Set<FgBgCallback> mainCallbacks = new HashSet<FgBgCallback>();
        //其他回调：这部分子线程执行
        final Set<FgBgCallback> otherCallbacks = new HashSet<FgBgCallback>();

        //1.找出异常名单：例外回调
        for (FgBgCallback callback : callbacks) {
            // Matching uses the outer class name: "com.x.Foo$1" becomes "com.x.Foo", and "A$B$C"
            // becomes "A" because the cut is at the first "$".
            String key = callback.getClass().getName();
            //如果是内部类回调，这里需要去掉 $后面的，统一采用外部类判断
            if (key.length() > 0 && key.contains("$")) {
                key = key.substring(0, key.indexOf("$"));
            }
            if (exceptNames.contains(key)) {
                mainCallbacks.add(callback);
            } else {
                //else 的都是其他
                otherCallbacks.add(callback);
            }
        }

        //增加一点日志方便
        TraceLogger.i(TAG, "notifyFgBgCallbackInner " + isToBackground + "/" + mainCallbacks.size() + "-" + otherCallbacks.size());

        //2.其中在主执行： P0:例外回调的分发走主线程
        mainHandler.post(new Runnable() {
            // All main-thread callbacks run in one posted message, and the worker loop below
            // doesn't wait for it, so the two groups may run at the same time.
            @Override
            public void run() {
                //在主线程执行中的回调以及耗时的回调
                StringBuilder timeoutCallbacks = new StringBuilder();
                //在主线程执行
                for (FgBgCallback callback : mainCallbacks) {
                    // Timing uses elapsedRealtime milliseconds, the same unit as minPeriodForMain.
                    long startTime = SystemClock.elapsedRealtime();
                    if (isToBackground) {
                        callback.onMoveToBackground(activityName);
                    } else {
                        callback.onMoveToForeground(activityName);
                    }
                    long usedTime = SystemClock.elapsedRealtime() - startTime;

                    //统计超过主线程阈值的回调
                    if (usedTime > minPeriodForMain) {
                        if (timeoutCallbacks.length() > 0) {
                            timeoutCallbacks.append("###");
                        }
                        timeoutCallbacks.append(callback.getClass().getName()).append("#").append(usedTime);
                    }
                }

                //P2.用于监控主线程超时，点位在主线程
                final String type = isToBackground ? "watcher_bg" : "watcher_fg";
                final String details = timeoutCallbacks.toString();
                sendTimeoutPeriodEvent(type, details);
            }
        });

        //P1.其他回调的分发走异步
        for (FgBgCallback callback : otherCallbacks) {
            // These run one after another on the worker thread, so a slow callback delays every
            // later message queued on it, including the next transition.
            if (isToBackground) {
                callback.onMoveToBackground(activityName);
            } else {
                callback.onMoveToForeground(activityName);
            }
        }
    }

    /**
     * 回调分发
     * @param callbacks 回调
     * @param isToBackground true：前台到后台；false：后台到前台
     * @param processInfo 匹配的进程信息
     */
    public final void notifyFgBgMonitorCallbackInner(final boolean isToBackground, final FgBgMonitor.ProcessInfo processInfo, final Set<FgBgMonitor.FgBgListener> callbacks) {
        //例外回调：这部分主线程执行
        final Set<FgBgMonitor.FgBgListener> mainCallbacks = new HashSet<FgBgMonitor.FgBgListener>();
        //其他回调：这部分子线程执行
        final Set<FgBgMonitor.FgBgListener> otherCallbacks = new HashSet<FgBgMonitor.FgBgListener>();

        //1.找出异常名单：例外回调
        for (FgBgMonitor.FgBgListener callback : callbacks) {
            // Uses the same outer-class matching as the FgBgCallback path, against the same
            // exceptNames set.
            String key = callback.getClass().getName();
            //如果是内部类回调，这里需要去掉 $后面的，统一采用外部类判断
            if (key.length() > 0 && key.contains("$")) {
                key = key.substring(0, key.indexOf("$"));
            }
            if (exceptNames.contains(key)) {
                mainCallbacks.add(callback);
            } else {
                //else 的都是其他
                otherCallbacks.add(callback);
            }
        }

        //增加一点日志方便
        TraceLogger.i(TAG, "notifyFgBgMonitorCallbackInner " + isToBackground + "/" + mainCallbacks.size() + "-" + otherCallbacks.size());

        //2.其中在主执行：P0:例外回调的分发走主线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //在主线程执行中的回调以及耗时的回调
                StringBuilder timeoutCallbacks = new StringBuilder();
                //在主线程执行
                for (FgBgMonitor.FgBgListener callback : mainCallbacks) {
                    // Timed and recorded in the same way as the watcher path.
                    long startTime = SystemClock.elapsedRealtime();
                    if (isToBackground) {
                        callback.onMoveToBackground(processInfo);
                    } else {
                        callback.onMoveToForeground(processInfo);
                    }
                    long usedTime = SystemClock.elapsedRealtime() - startTime;

                    //统计超过主线程阈值的回调
                    if (usedTime > minPeriodForMain) {
                        if (timeoutCallbacks.length() > 0) {
                            timeoutCallbacks.append("###");
                        }
                        timeoutCallbacks.append(callback.getClass().getName()).append("#").append(usedTime);
                    }
                }
                //P2.用于监控主线程超时，点位在主线程
                final String type = isToBackground ? "monitor_bg" : "monitor_fg";
                final String details = timeoutCallbacks.toString();
                sendTimeoutPeriodEvent(type, details);
            }
        });

        //P1.其他回调的分发走异步
        for (FgBgMonitor.FgBgListener callback : otherCallbacks) {
            // Listeners receive the ProcessInfo passed in, in place of an activity name.
            if (isToBackground) {
                callback.onMoveToBackground(processInfo);
            } else {
                callback.onMoveToForeground(processInfo);
            }
        }
    }

    /**
     * 上报主线程回调的耗时事件
     * @param type 阶段
     * @param details 详情
     */
    private void sendTimeoutPeriodEvent(final String type, final String details) {
        // An empty string means no main-thread callback passed the threshold, so nothing is
        // reported.
        if (!details.isEmpty()) {
            // Posting to the worker keeps building the map and calling the monitor logger off the
            // main thread, where the timing loop ran.
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", type);
                    params.put("details", details);
                    // Reads "T", "F", or "N" if checkDebuggable has not run yet.
                    params.put("debuggable", debuggableState);
                    params.put("process", LoggerFactory.getProcessInfo().getProcessName());
                    TraceLogger.i(TAG, "sendTimeoutPeriodEvent：" + type + "/" + details);
                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "ANR_COST_TIME_WATCHER", "6001", params);
                }
            });
        }
    }

    /**
     * 检测是否可调试
     */
    public final void checkDebuggable(Context context) {
        // Set to "F" first, so a failed lookup still leaves a defined value rather than "N".
        debuggableState = "F";
        try {
            ApplicationInfo mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 16384);
            // Debuggable means the FLAG_DEBUGGABLE bit is set in the application's flags.
            boolean debuggable = (0 != (mApplicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (debuggable) {
                debuggableState = "T";
            }
        } catch (Exception e) {
            TraceLogger.e(TAG, "checkDebuggable ", e);
        }
    }

    /**
     * 加载功能开关：例外名单，主线程超时阈值
     * @param context
     */
    public final void loadSwitchConfig(Context context) {
        // A fresh set is built on each call, so the built-in names are always present and remote
        // entries only add to them.
        exceptNames = new HashSet<String>();
        //例外名单：这里主线程执行的，要保证没问题
        exceptNames.add("com.alipay.android.phone.home.widget.SnapShotLayout");
        exceptNames.add("com.alipay.mobile.rome.voicebroadcast.helper.PayeeModeService");
        exceptNames.add("com.alipay.mobile.rome.voicebroadcast.helper.q");
        exceptNames.add("com.antfortune.wealth.qengine.api.QEngineServer");
        exceptNames.add("com.alipay.mobile.beehive.utils.floating.service.BeeFloatingViewService");
        exceptNames.add("com.alipay.android.phone.falcon.upload.ImageSampleManager");
        exceptNames.add("com.alipay.mobile.apiexecutor.app.APScreenAdapterSwitchReceiver");
        exceptNames.add("com.alipay.android.phone.businesscommon.advertisement.impl.AdvertisementServiceImpl");
        exceptNames.add("com.alipay.mobile.healthcommon.permission.CommonPermissionGuide");
        exceptNames.add("com.alipay.stability.action.process.ActionTrigger");
        exceptNames.add("com.alipay.stability.action.process.a");
        exceptNames.add("com.alipay.fusion.intercept.interceptor.interfere.InterfereCoreInterceptor");
        exceptNames.add("com.alipay.fusion.intercept.interceptor.privacy.PrivacyCoreInterceptor");

        //例外名单配置
        String exceptConfig = SharedSwitchUtil.getSharedSwitch(context, "fg_bg_async_excepts_config");
        // Entries are added as they are, with no trimming, so each must be an exact outer class
        // name with no surrounding spaces.
        if (null != exceptConfig && !exceptConfig.isEmpty()) {
            String[] temps = exceptConfig.split(",");
            // A config of only commas, such as ",", splits into an empty array, and this guard
            // then adds nothing.
            if (temps.length > 0) {
                exceptNames.addAll(Arrays.asList(temps));
            }
            TraceLogger.i(TAG, "refreshSwitchConfig excepts:" + temps.length + "/" + exceptNames.size());
        }

        //阈值配置
        String periodConfig = SharedSwitchUtil.getSharedSwitch(context, "fg_bg_async_period_config");
        if (null != periodConfig && !periodConfig.isEmpty()) {
            try {
                // If parsing fails, the previous value (200 by default) is kept.
                minPeriodForMain = Long.parseLong(periodConfig);
            } catch (Exception e) {
                TraceLogger.i(TAG, "parserError:" + periodConfig);
            }
            TraceLogger.i(TAG, "refreshSwitchConfig mMinPeriodForMain:" + minPeriodForMain);
        }
    }

    /**
     * Private, so the only instance is the one the Singleton class holds.
     */
    private FgBgDispatcher() {
    }

    public static class Singleton {
        static FgBgDispatcher sInstance = new FgBgDispatcher();
    }
}
