/*
 * Intercepts a one-argument call on an Application. When the argument is a lifecycle callback that
 * LifecycleManager accepts, registration goes to the manager and the original call is skipped;
 * otherwise the call proceeds unchanged.
 */
package com.alipay.mobile.common.lifecycle.interceptor;

import android.app.Application;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.mobile.common.lifecycle.LifecycleManager;

/**
 * Intercepts Application.registerActivityLifecycleCallbacks and routes eligible callbacks to async dispatch.
 */
public class ActivityCallbackRegister implements ChainInterceptor {
    @Override
    public Object intercept(Chain chain) {
        Object[] args = chain.getParams();
        Object application = chain.getInstance();
        if (args != null && args.length == 1 && application instanceof Application) {
            Object arg = args[0];
            if (arg instanceof Application.ActivityLifecycleCallbacks) {
                Application.ActivityLifecycleCallbacks callback = (Application.ActivityLifecycleCallbacks) arg;
                if (LifecycleManager.getInstance().isEnableActivityAsync(callback)) {
                    LifecycleManager.getInstance().registerActivityLifecycleCallbacks(callback);
                    // Returning null without proceed means the Application itself never holds this
                    // callback.
                    return null;
                }
            }
        }
        return chain.proceed();
    }
}
