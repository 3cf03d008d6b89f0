/*
 * No-op SpmTrackerBoolConfig: both queries return false whatever default is passed. The setter and
 * setContext do nothing, so no value is ever stored.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.content.Context;

public class NullSpmTrackerBoolConfig implements SpmTrackerBoolConfig {

    public NullSpmTrackerBoolConfig() {
    }

    @Override
    public boolean queryBoolConfig(String key, boolean defVal) {
        return false;
    }

    @Override
    public void setBoolConfig(String key, boolean value) {
    }

    @Override
    public boolean queryBoolConfig(String key, boolean defVal, boolean checkFrequency) {
        return false;
    }

    @Override
    public void setContext(Context context) {
    }
}
