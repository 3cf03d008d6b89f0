/*
 * Runnable that, when run, delivers a created event with the captured activity and saved-state
 * bundle to each listener registered with the outer dispatcher, in registration order.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

class AsyncLifecycleCallbacks$2 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;
    /**
     * Handed to listeners unchanged, including when null.
     */
    final Bundle bundle;

    public AsyncLifecycleCallbacks$2(AsyncLifecycleCallbacks outer, Activity activity, Bundle bundle) {
        this.outer = outer;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Null when no listener is registered.
        Object[] callbacks = outer.snapshotCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityCreated(this.activity, this.bundle);
            }
        }
    }
}
