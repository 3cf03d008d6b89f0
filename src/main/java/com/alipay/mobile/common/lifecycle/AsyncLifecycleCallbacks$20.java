/*
 * Runnable that, when run, delivers a destroyed event for the captured activity to each listener
 * registered with the outer dispatcher, in registration order.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;

class AsyncLifecycleCallbacks$20 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;

    public AsyncLifecycleCallbacks$20(AsyncLifecycleCallbacks outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The copy lets listeners unregister during the loop; null means none are registered.
        Object[] callbacks = outer.snapshotCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityDestroyed(this.activity);
            }
        }
    }
}
