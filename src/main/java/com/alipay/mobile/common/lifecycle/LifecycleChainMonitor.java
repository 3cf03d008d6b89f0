/*
 * Hooks into application lifecycle-callback registration by giving DexAOPCenter one interceptor
 * for the register call and one for the unregister call.
 */
package com.alipay.mobile.common.lifecycle;

import com.alipay.dexaop.DexAOPCenter;
import com.alipay.mobile.common.lifecycle.interceptor.ActivityCallbackRegister;
import com.alipay.mobile.common.lifecycle.interceptor.ActivityCallbackUnregister;

/**
 * Activity 生命周期链路跟踪监控：通过切面拦截 App 注册、注销生命周期回调的调用
 */
public class LifecycleChainMonitor {

    public static void init() {
        // Every Throwable is swallowed, so init never throws; if the first registration fails, the
        // second is skipped.
        try {
            DexAOPCenter.registerPointInterceptor("android_app_Application_registerActivityLifecycleCallbacks_proxy",
                new ActivityCallbackRegister());
            DexAOPCenter.registerPointInterceptor("android_app_Application_unregisterActivityLifecycleCallbacks_proxy",
                new ActivityCallbackUnregister());
        } catch (Throwable ignore) {

        }
    }
}
