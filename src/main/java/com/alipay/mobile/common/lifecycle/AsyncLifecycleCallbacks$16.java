/*
 * Runnable that captures an activity and its out-state bundle so that running it replays a
 * pre-save-instance-state event through the outer dispatcher, which does nothing below API 29.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.os.Bundle;

class AsyncLifecycleCallbacks$16 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;
    final Bundle outState;

    public AsyncLifecycleCallbacks$16(AsyncLifecycleCallbacks outer, Activity activity, Bundle bundle) {
        this.outer = outer;
        this.activity = activity;
        this.outState = bundle;
    }

    @Override
    public void run() {
        outer.dispatchPreSaveInstanceState(this.activity, this.outState);
    }
}
