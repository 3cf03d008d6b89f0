/*
 * Handles the app going to the background. On the first such event since the last foreground, it
 * stamps TimeUtil.gotoBackgroundTimestamp with the current time and records it as an ERROR-level
 * log event and as crash-header info. When the global config enables it, it also schedules a
 * delayed flush and upload. FgBgClientForegroundEvent resets the timestamp to 0, which re-arms
 * this handler.
 */
package com.alipay.mobile.common.logging.event;

import com.alipay.mobile.common.logging.CrashBridge;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.strategy.GlobalLogConfigService;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;
import com.alipay.mobile.common.logging.util.crash.TimeUtil;

import java.util.concurrent.TimeUnit;

public class FgBgClientBackgroundEvent implements ClientEvent {
    @Override
    public void process(Object object) {

        // A positive timestamp means this background period was already handled, so repeated
        // notifications before the next foreground do nothing.
        if (TimeUtil.gotoBackgroundTimestamp <= 0) {
            LogContext logContext = LoggerFactory.getLogContext();
            TimeUtil.gotoBackgroundTimestamp = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info("FgBgClientBackgroundEvent",
                    "notifyClientEvent: fgbgClientBackground, update gotoBackgroundTimestamp to: " + TimeUtil.gotoBackgroundTimestamp);
            logContext.appendLogEvent(new LogEvent("gotoBackground", null, LogEvent.Level.ERROR, Long.toString(TimeUtil.gotoBackgroundTimestamp)));
            CrashBridge.addCrashHeadInfo("gotoBackgroundTimestamp", String.valueOf(TimeUtil.gotoBackgroundTimestamp));
            if (GlobalLogConfigService.getInstance().compensateBackgroundEvent()) {
                // Three seconds later the log context is flushed and then an upload is requested,
                // so the upload sees the logs buffered until then.
                LoggingAsyncTaskExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info("FgBgClientBackgroundEvent", "compensateBackground notify upload");
                        LoggerFactory.getLogContext().flush(null, false);
                        ClientEventHelper.getInstance().notifyUpload("fgbgClientBackground");
                    }
                }, 3 * 1L, TimeUnit.SECONDS);
            }
        }
    }
}
