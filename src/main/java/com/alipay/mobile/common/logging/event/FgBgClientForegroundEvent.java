/*
 * Handles the return to foreground: when a background timestamp is set, it resets it to 0 and
 * records that 0 in the log and crash headers under the same gotoBackground names the background
 * handler writes.
 */
package com.alipay.mobile.common.logging.event;

import com.alipay.mobile.common.logging.CrashBridge;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.crash.TimeUtil;

public class FgBgClientForegroundEvent implements ClientEvent {
    @Override
    public void process(Object object) {

        // Skips when no background was recorded, so duplicate foreground notifications add no log
        // events.
        if (TimeUtil.gotoBackgroundTimestamp > 0) {
            TimeUtil.gotoBackgroundTimestamp = 0;
            LoggerFactory.getTraceLogger().info("FgBgClientForegroundEvent",
                    "notifyClientEvent: fgbgClientForeground, update gotoBackgroundTimestamp to: " + TimeUtil.gotoBackgroundTimestamp);
            LoggerFactory.getLogContext().appendLogEvent(new LogEvent("gotoBackground", null, LogEvent.Level.ERROR, Long.toString(TimeUtil.gotoBackgroundTimestamp)));
            CrashBridge.addCrashHeadInfo("gotoBackgroundTimestamp", String.valueOf(TimeUtil.gotoBackgroundTimestamp));
        }
    }
}
