/*
 * Runnable that captures an activity so that running it replays a pre-destroyed event through the
 * outer dispatcher, which does nothing below API 29.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;

class AsyncLifecycleCallbacks$19 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;

    public AsyncLifecycleCallbacks$19(AsyncLifecycleCallbacks outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        outer.dispatchPreDestroyed(this.activity);
    }
}
