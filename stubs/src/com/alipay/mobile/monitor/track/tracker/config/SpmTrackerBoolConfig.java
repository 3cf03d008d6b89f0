// Stand-in for the vendor tracker's SpmTrackerBoolConfig interface
// (com.alipay.mobile.monitor.track.tracker.config), missing from the vendored copy: the switch
// lookups that its implementations in the tree (NullSpmTrackerBoolConfig, SpmTrackerBoolConfigImpl)
// declare.
package com.alipay.mobile.monitor.track.tracker.config;

import android.content.Context;

public interface SpmTrackerBoolConfig {
    boolean queryBoolConfig(String key, boolean defVal);

    boolean queryBoolConfig(String key, boolean defVal, boolean checkFrequency);

    void setBoolConfig(String key, boolean value);

    void setContext(Context context);
}
