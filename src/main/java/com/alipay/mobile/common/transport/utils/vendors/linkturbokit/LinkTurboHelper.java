/*
 * Connects the transport layer to a vendor link-acceleration service that is reached only through
 * reflection on classes loaded by name. The singleton constructor first checks
 * isNetCapabilityEnable. It then calls initLinkTurboKit, which loads the reflected classes and
 * starts a handler thread, and registerAppToLinkTurboKit, which registers with those classes and
 * passes kitHandler to receive callbacks. kitHandler routes each callback message to a private
 * handler: one sets authSuccess, one notifies the registered VendorNetListener of predicted lags,
 * and each hands events to LinkTurboPerfUtils for monitoring. getNetQosLevel returns a measured
 * quality level only after a registration callback has set authSuccess.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.VendorNetListener;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class LinkTurboHelper implements VendorBaseNetCapability {
    /**
     * Log tag shared by every log line in this class and by LinkTurboPerfUtils.
     */
    private static final String LINKTURBO_HELPER = "LinkTurboHelper";

    /**
     * Volatile so the unlocked first read in getInstance sees a fully constructed object;
     * getInstance is the only place that assigns it.
     */
    public static volatile LinkTurboHelper instance;
    /**
     * Written on the kitHandler thread when a registration result arrives and read from any caller
     * thread through isAuthSuccess, hence volatile. It starts false, so quality queries report an
     * auth failure until that callback comes.
     */
    public volatile boolean authSuccess = false;
    /**
     * Runs on the "LinkTurboKitReflect" thread started in initLinkTurboKit and is handed to the
     * vendor registerApp call, so callback messages are processed on that thread.
     */
    public kitHandler kitHandler = null;
    /**
     * Set in initLinkTurboKit; the reflective calls in this class go through emcomManagerClass,
     * while getKitIntConstant reads static fields from constantsClass.
     */
    public Class<?> emcomManagerClass;
    public Class<?> constantsClass;
    /**
     * Set by registerListener and read only in handleFenceEventNotify, which checks it for null
     * because fence events can arrive before any listener is set.
     */
    public VendorNetListener listener = null;

    private LinkTurboHelper() {
        try {
            // When the capability is off, no thread is started and no registration happens, but
            // getInstance still stores this object, so later calls reuse it with kitHandler and
            // the reflected classes left null.
            if (!isNetCapabilityEnable()) {
                LogCatUtil.info(LINKTURBO_HELPER, "isNetCapabilityEnable false");
                return;
            }
            // Order matters: registration uses emcomManagerClass, constantsClass and kitHandler,
            // which initLinkTurboKit sets up.
            initLinkTurboKit();
            registerAppToLinkTurboKit();

        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "LinkTurboHelper ex= " + e);
        }
    }

    public static LinkTurboHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: once the instance exists, the fast path above skips the lock.
        // The second null check inside the lock stops two threads that both saw null from building
        // two instances and registering twice.
        synchronized (LinkTurboHelper.class) {
            if (instance == null) {
                instance = new LinkTurboHelper();
            }
        }
        return instance;
    }

    /***
     * 判断设备是否支持链路加速
     */
    public static boolean isSupportLinkTurbo() {
        // Support needs both the vendor system check and the presence of both vendor classes; a
        // missing class is logged and yields false.
        if (VendorUtils.isHonorSystem()) {
            try {
                Class.forName("com.hihonor.android.emcom.EmcomManagerEx");
                Class.forName("com.hihonor.android.emcom.LinkTurboKitConstants");
                return true;
            } catch (Throwable e) {
                LogCatUtil.error(LINKTURBO_HELPER, "IsSupportLinkTuro ex = " + e);
            }
        }
        return false;
    }

    /***
     * 获取接口常量数值
     */
    public final int getKitIntConstant(String field) {
        Object result = null;
        try {
            // The field is static, so get receives null; a missing field or an access failure
            // leaves result null.
            result = constantsClass.getField(field).get(null);
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "getKitIntConstant field= " + field + ", ex= " + e);
        }
        // A failed lookup or a non-Integer value gives -1, so callers get -1 instead of an
        // exception.
        return result != null && result instanceof Integer ? (int) result : -1;
    }

    /***
     * 初始化LinkTurbo操作类
     */
    public final void initLinkTurboKit() {
        try {
            LogCatUtil.info(LINKTURBO_HELPER, "initLinkTurboKit");
            // The thread must be started before getLooper, which waits for the started thread to
            // prepare its looper and returns null if the thread is not alive.
            HandlerThread handlerThread = new HandlerThread("LinkTurboKitReflect");
            handlerThread.start();
            if (handlerThread.getLooper() != null) {
                LogCatUtil.info(LINKTURBO_HELPER, "init reflect kitHandler");
                kitHandler = new kitHandler(handlerThread.getLooper());
            }

            // The inner try logs a class-loading failure separately from other init errors; a
            // class that fails to load leaves its field null.
            try {
                emcomManagerClass = Class.forName("com.hihonor.android.emcom.EmcomManagerEx");
                constantsClass = Class.forName("com.hihonor.android.emcom.LinkTurboKitConstants");
            } catch (Throwable e) {
                LogCatUtil.error(LINKTURBO_HELPER, "LinkTurboKitReflectProxy ex = " + e.toString());
            }

        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "initLinkTurboKit ex= " + e);
        }
    }

    /***
     * 注册接入LinkTurbo
     */
    public final void registerAppToLinkTurboKit() {
        int result = -99;
        try {
            // The two capability flags are combined with bitwise OR into one mask; if the
            // constants were 1 and 2, capabilities would be 3.
            int capabilities = getKitIntConstant("CAPIBILITY_LAGS_PREDICTION_NOTIFY") | getKitIntConstant("CAPIBILITY_QOE_INFO_NOTIFY");
            int mode = getKitIntConstant("COLLABORATIVE_MODE_APP_EXECUTE");
            int scene = getKitIntConstant("SCENE_SHORT_VIDEO");
            // registerApp is static, so invoke gets null as its receiver. Its return value is only
            // logged; success or failure arrives later as a callback message that sets
            // authSuccess.
            Object obj = emcomManagerClass.getMethod("registerApp", int.class, int.class, int.class, Handler.class)
                    .invoke(null, capabilities, mode, scene, kitHandler);
            // -99 remains when the call throws or returns a non-Integer, marking "no result" in
            // the log.
            result = obj instanceof Integer ? (int) obj : result;
            LogCatUtil.info(LINKTURBO_HELPER, "registerAppToLinkTurboKitRefect result：" + result);
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "registerAppToLinkTurboKitRefect ex= " + e);
        }
    }


    /**
     * Score, socket priority, real-time event, AP state and deny flag have no backing in this
     * service, so each of these methods returns VENDOR_CAPABILITY_UNKNOWN.
     */
    @Override
    public int getNetworkScore() {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }


    @Override
    public int getNetQosLevel() {
        // The checks run in order: capability gate, then authSuccess, then a live reflective
        // query, so the vendor query runs only after a successful registration callback.
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }
            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            // 4 maps to NET_QOS_GOOD and 5 to NET_QOS_BAD. Every other value falls through to
            // NET_QOS_FAIL, including 0, the -1 failure value from getNetworkQoE and any thrown
            // error.
            int netQoSLevel = getNetworkQoE();
            if (netQoSLevel == 4) {
                return VendorNetConstants.NET_QOS_GOOD;
            } else if (netQoSLevel == 5) {
                return VendorNetConstants.NET_QOS_BAD;
            } else if (netQoSLevel == 0) {
                return VendorNetConstants.NET_QOS_FAIL;
            }
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "getNetQosLevel ex= " + e);
        }
        return VendorNetConstants.NET_QOS_FAIL;
    }

    /***
     * 获取网络质量等级（qoeLevel），获取失败时返回-1
     */
    public int getNetworkQoE() {
        Bundle bundle = null;
        int qoeLevel = -1;
        // The uid is taken from the transport context and is the only argument of the reflected
        // call.
        int uid = VendorUtils.getUid(TransportEnvUtil.getContext());
        try {
            Object obj = emcomManagerClass.getMethod("getNetworkQoE", int.class).invoke(null, uid);
            bundle = obj instanceof Bundle ? (Bundle) obj : null;
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "getNetworkQoEInner ex= " + e);
        }

        // A thrown call, a null return or a non-Bundle result all leave bundle null, so -1 is
        // returned.
        if (bundle == null) {
            LogCatUtil.warn(LINKTURBO_HELPER, "qoeInfo is null");
        } else {
            int netIfaceId = bundle.getInt("netIfaceId");
            // Bundle.getInt returns 0 for an absent key, and getNetQosLevel maps 0 to
            // NET_QOS_FAIL.
            qoeLevel = bundle.getInt("qoeLevel");
            LogCatUtil.info(LINKTURBO_HELPER, "getNetworkQoEFromKit= " + netIfaceId + " ,qoeLevel= " + qoeLevel + " ,uid= " + uid);
        }
        return qoeLevel;
    }

    /****
     * 获取LinkTurbo版本
     */
    public String getLinkTurboVersion() {
        // Returns an empty string on any failure. The registration and fence handlers call this on
        // every message to tag the monitoring log.
        String result = "";
        try {
            Object obj = emcomManagerClass.getMethod("getLinkTurboVersion").invoke(null);
            result = obj instanceof String ? (String) obj : result;
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "getLinkTurboVersion ex= " + e);
        }
        LogCatUtil.info(LINKTURBO_HELPER, "getLinkTurboVersion " + result);
        return result;
    }

    /****
     * 获取LinkTurbo开启状态
     */
    public boolean getLinkTurboEnableState() {
        int result = -1;
        try {
            int uid = VendorUtils.getUid(TransportEnvUtil.getContext());
            Object obj = emcomManagerClass.getMethod("getLinkTurboEnableState", int.class).invoke(null, uid);
            result = obj instanceof Integer ? (int) obj : result;
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "getLinkTurboEnableState ex= " + e);
        }
        LogCatUtil.info(LINKTURBO_HELPER, "getLinkTurboEnableState result= " + result);
        // Only an Integer result of exactly 1 counts as enabled; failures keep -1 and give false.
        return result == 1;
    }

    /***
     * 取消注册LinkTurbo
     */
    public void unregisterApp() {
        // As in registration, -99 marks a thrown call or a non-Integer return and is only logged.
        int result = -99;
        try {
            Object obj = emcomManagerClass.getMethod("unregisterApp").invoke(null);
            result = obj instanceof Integer ? (int) obj : result;
        } catch (Throwable e) {
            LogCatUtil.error(LINKTURBO_HELPER, "unregisterApp ex= " + e);

        }
        LogCatUtil.info(LINKTURBO_HELPER, "unregisterApp result= " + result);
    }

    @Override
    public boolean isNetCapabilityEnable() {
        // Three gates: the strategy switch, then API level 31 or higher, then the reflective class
        // check. All of them run again on every getNetQosLevel call.
        if (!TransportStrategy.enableHonorPerf()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        if (!isSupportLinkTurbo()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAuthSuccess() {
        return authSuccess;
    }

    @Override
    public int clearSocketPriority(String ip, int port, int transportId) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setSocketPriority(String ip, int port, int transportId) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setRealTimeEvent(int eventType) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setApState(boolean skip) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int getAppDenyFlag() {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    /***
     * 注册监听器
     */
    public void registerListener(VendorNetListener listener) {
        LogCatUtil.info(LINKTURBO_HELPER, "registerListener");
        // Replaces any earlier listener; it is read on the kitHandler thread when a lag-entry
        // fence event arrives.
        this.listener = listener;
    }

    /**
     * Handler consuming msg from linkturbo
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
    public class kitHandler extends Handler {
        public kitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                LogCatUtil.error(LINKTURBO_HELPER, "handleMessage msg is illegal");
                return;
            }

            LogCatUtil.info(LINKTURBO_HELPER, "kitHandler handleMessage, msg = " + msg.toString());
            // what selects the handler: 0 for registration result or availability state, 1 for
            // fence events, 2 for quality changes; other values are only logged.
            switch (msg.what) {
                case 0:
                    handleRegisterResultAndLinkTurboState(msg);
                    break;
                case 1:
                    handleFenceEventNotify(msg);
                    break;
                case 2:
                    handleQoeStateChanged(msg);
                    break;
                default:
                    LogCatUtil.error(LINKTURBO_HELPER, "msg is unknown, msg:" + msg.what);
            }
        }
    }

    /***
     * 网络质量变化通知
     */
    private void handleQoeStateChanged(Message msg) {

        if (msg == null) {
            LogCatUtil.warn(LINKTURBO_HELPER, "handleQoeStateChanged failed as msg is null");
            return;
        }

        LogCatUtil.info(LINKTURBO_HELPER, "handleQoeStateChanged msg= " + msg.toString());
        // Only event 201 is inspected, and its interface id and level are only logged.
        int event = msg.arg1;
        Bundle bundle = (Bundle) msg.obj;
        if (event == 201) {
            int netIfaceId = bundle.getInt("netIfaceId");
            int qoeLevel = bundle.getInt("qoeLevel");
            LogCatUtil.info(LINKTURBO_HELPER, "handleQoeStateChanged, netIfaceId= " + netIfaceId + ", qoeLevel= " + qoeLevel);
        }
    }

    /***
     * 资源预载事件
     */
    private void handleFenceEventNotify(Message msg) {
        // The Bundle type check lets the cast below proceed without a ClassCastException.
        if (msg == null || !(msg.obj instanceof Bundle)) {
            LogCatUtil.error(LINKTURBO_HELPER, "handleFenceEventNotify failed as msg is error");
            return;
        }

        int eventId = msg.arg1;
        Bundle bundle = (Bundle) msg.obj;
        int action = bundle.getInt("action");
        LogCatUtil.info(LINKTURBO_HELPER, "handleFenceEventNotify, eventId:" + eventId + ", fenceAction:" + action);

        // -1 means "not reported"; LinkTurboPerfUtils adds interval and duration to the log only
        // when they are positive.
        int interval = -1;
        int duration = -1;
        // Example: event 103 with action 2 and estimatedLagsDuration 3000 sets duration to 3000,
        // calls onPreLoadChange(3, 3000) if a listener is set, and logs lagsDuration 3000. With
        // action 1 and estimatedInterval 500, only lagInterval 500 is logged and the listener is
        // not called.
        if (eventId == 103) {
            // APPROACHING_LAGS_FENCE = 1; ENTERING_LAGS_FENCE = 2; OUT_OF_LAGS_FENCE = 0;
            if (action == 1) {
                interval = bundle.getInt("estimatedInterval");
                LogCatUtil.info(LINKTURBO_HELPER, "APPROACHING_LAGS_FENCE, interval = " + interval);
            }

            if (action == 2) {
                duration = bundle.getInt("estimatedLagsDuration");
                LogCatUtil.info(LINKTURBO_HELPER, "ENTERING_LAGS_FENCE, duration = " + duration);
                if (listener != null && duration > 0) {
                    listener.onPreLoadChange(3, duration);
                }
            }

            if (action == 0) {
                LogCatUtil.info(LINKTURBO_HELPER, "OUT_OF_LAGS_FENCE");
            }
        }

        // Runs for every fence message; event ids other than 103 are logged with both values at
        // -1.
        LinkTurboPerfUtils.perfFenceEventLog(eventId, action, getLinkTurboVersion(), interval, duration);
    }

    /***
     * 注册网络鉴权回调
     */
    private void handleRegisterResultAndLinkTurboState(Message msg) {
        if (msg == null) {
            LogCatUtil.error(LINKTURBO_HELPER, "handleRegisterResultAndLinkTurboState failed as msg is null");
            return;
        }
        int msgType = msg.arg1;
        LogCatUtil.info(LINKTURBO_HELPER, "handleRegisterResultAndLinkTurboState msg= " + msg.toString());
        // arg1 selects the kind: 1 carries the registration result and 2 the availability state,
        // each as an Integer in msg.obj.
        switch (msgType) {
            case 1:
                int registerResult = (int) msg.obj;
                // A result of 0 sets authSuccess, which lets getNetQosLevel return measured
                // levels. Any other code clears it, so a later failure callback sends quality
                // queries back to OLK_AUTH_FAIL.
                if (registerResult == 0) {
                    LogCatUtil.info(LINKTURBO_HELPER, "linkturbo kit register success");
                    this.authSuccess = true;
                } else {
                    this.authSuccess = false;
                    LogCatUtil.info(LINKTURBO_HELPER, "linkturbo kit register fail, code = " + registerResult);
                }
                // Every registration outcome is recorded, success or not, with the current version
                // string.
                LinkTurboPerfUtils.perfRegisterLog(registerResult, authSuccess, getLinkTurboVersion());
                break;
            case 2:
                // The availability state is only logged and does not change authSuccess.
                int turboStateResult = (int) msg.obj;
                LogCatUtil.info(LINKTURBO_HELPER, "linkturbo available state change, turboStateResult = " + turboStateResult);
                break;
            default:
                LogCatUtil.error(LINKTURBO_HELPER, "state msg is unknown, msg:" + msg.what);

        }
    }

}
