/*
 * Maps an action string to the matching tracker type, which wraps the given log builder.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ExposeTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SlideTracker;
import com.alipay.mobile.monitor.track.tracker.SpmConstant;

/**
 * SpmTracker生产工厂
 */
public class TrackerFactory {
    /**
     * 生产tracker
     * @param action Tracker类型
     * @param builder 日志构造器
     * @return BaseTracker
     */
    public static BaseTracker createTracker(String action, Behavor.Builder builder) {
        // A null action throws NullPointerException from the string switch, and an unknown action
        // returns null, which TrackerExecutor.commitTracker ignores. For example, "slided" yields
        // a SlideTracker and "clicked" yields a ClickTracker.
        switch (action) {
            case SpmConstant.ACTION_CLK:
                return new ClickTracker(builder);
            case SpmConstant.ACTION_EXPO:
                return new ExposeTracker(builder);
            case "slided":
                return new SlideTracker(builder);
            default:
                return null;
        }
    }
}
