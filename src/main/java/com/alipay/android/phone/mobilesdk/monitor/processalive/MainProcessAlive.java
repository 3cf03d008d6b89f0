/*
 * Throttles a time-tick callback so that ClientAutoEventHandler.refresh and then report(false) run
 * at most once every 30 seconds. The last run time is kept in an instance field, and the callback
 * returns null in every case.
 */
package com.alipay.android.phone.mobilesdk.monitor.processalive;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.monitor.handlers.ClientAutoEventHandler;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.concurrent.TimeUnit;

public class MainProcessAlive implements TianyanMonitorDelegator.TimeTickTriggerDelegate {
    public static final long refreshIntervalMillis = TimeUnit.SECONDS.toMillis(30);
    public long lastRefreshMillis;

    @Override
    public final Object onTimeTickTrigger(String process, Context context, long time) {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttle to at most one refresh per interval
        if (currentTimeMillis - this.lastRefreshMillis < refreshIntervalMillis) {
            return null;
        }
        this.lastRefreshMillis = currentTimeMillis;
        ClientAutoEventHandler.refresh();
        ClientAutoEventHandler.report(false);
        return null;
    }
}
