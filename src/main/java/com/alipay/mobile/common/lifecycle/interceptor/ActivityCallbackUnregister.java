/*
 * Mirrors the registration interceptor for unregister calls: eligible callbacks are removed from
 * LifecycleManager, and the Application's own unregister is skipped.
 */
package com.alipay.mobile.common.lifecycle.interceptor;

import android.app.Application;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.mobile.common.lifecycle.LifecycleManager;

public class ActivityCallbackUnregister implements ChainInterceptor {
    @Override
    public Object intercept(Chain chain) {

        Object[] args = chain.getParams();
        Object application = chain.getInstance();
        if (args != null && args.length == 1 && application instanceof Application) {
            Object arg = args[0];
            if (arg instanceof Application.ActivityLifecycleCallbacks) {
                Application.ActivityLifecycleCallbacks callback = (Application.ActivityLifecycleCallbacks) arg;
                // Eligibility depends only on the class name and on the config read once, so a
                // callback routed to the manager at registration is routed there again here.
                if (LifecycleManager.getInstance().isEnableActivityAsync(callback)) {
                    LifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(callback);
                    return null;
                }
            }
        }
        return chain.proceed();
    }
}
