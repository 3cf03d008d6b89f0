/*
 * Runnable that, when run, delivers a save-instance-state event with the captured activity and
 * out-state bundle to each listener registered with the outer dispatcher, in registration order.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

class AsyncLifecycleCallbacks$17 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;
    final Bundle outState;

    public AsyncLifecycleCallbacks$17(AsyncLifecycleCallbacks outer, Activity activity, Bundle bundle) {
        this.outer = outer;
        this.activity = activity;
        this.outState = bundle;
    }

    @Override
    public void run() {
        // A copy taken under the list lock; null when nothing is registered.
        Object[] callbacks = outer.snapshotCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivitySaveInstanceState(this.activity, this.outState);
            }
        }
    }
}
