/*
 * Runnable that, when run, delivers a paused event for the captured activity to each listener
 * registered with the outer dispatcher, in registration order.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;

class AsyncLifecycleCallbacks$11 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;

    public AsyncLifecycleCallbacks$11(AsyncLifecycleCallbacks outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        Object[] callbacks = outer.snapshotCallbacks();
        // Null means no listener is registered, so nothing is called.
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityPaused(this.activity);
            }
        }
    }
}
