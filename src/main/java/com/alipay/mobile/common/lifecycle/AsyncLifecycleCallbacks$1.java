/*
 * Runnable that captures an activity and its saved-state bundle so that running it later replays a
 * pre-created event through the outer dispatcher, which does nothing below API 29.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Activity;
import android.os.Bundle;

class AsyncLifecycleCallbacks$1 implements Runnable {
    final AsyncLifecycleCallbacks outer;
    final Activity activity;
    /**
     * Passed through unchanged, including when null.
     */
    final Bundle savedInstanceState;

    public AsyncLifecycleCallbacks$1(AsyncLifecycleCallbacks outer, Activity activity, Bundle bundle) {
        this.outer = outer;
        this.activity = activity;
        this.savedInstanceState = bundle;
    }

    @Override
    public void run() {
        outer.dispatchPreCreated(this.activity, this.savedInstanceState);
    }
}
