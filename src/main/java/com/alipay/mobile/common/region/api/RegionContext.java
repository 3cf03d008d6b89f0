/*
 * Process-wide singleton that owns one RegionManagerImpl and hands it out through the
 * RegionManager interface. init must run before initAfterLoggerAvailable, because only init stores
 * the context that the second step reads.
 */
package com.alipay.mobile.common.region.api;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class RegionContext {
    public static RegionContext getInstance() {
        return InstanceHolder.sInstance;
    }

    private final RegionManagerImpl mRegionManager;

    private RegionContext() {
        mRegionManager = new RegionManagerImpl();
    }

    public RegionManager getRegionManager() {
        return mRegionManager;
    }

    public void init(Context context) {
        mRegionManager.init(context);
    }

    public void initAfterLoggerAvailable() {
        mRegionManager.initAfterLoggerAvailable();
    }

    /**
     * The holder class is initialized by the JVM on first access, so the instance is created
     * lazily and exactly once without locking.
     */
    public static class InstanceHolder {
        static RegionContext sInstance = new RegionContext();
    }
}
