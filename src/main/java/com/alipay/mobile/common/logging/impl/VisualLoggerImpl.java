/*
 * Turns VisualLog objects into DEBUG-level VisualLogEvents and hands them to the LogContext.
 * Whether the app is debuggable is decided once, at construction.
 */
package com.alipay.mobile.common.logging.impl;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.visuallog.VisualLog;
import com.alipay.mobile.common.logging.api.visuallog.VisualLogger;
import com.alipay.mobile.common.logging.util.LoggingUtil;

/**
 * VisualLogger implementation
 */
public class VisualLoggerImpl implements VisualLogger {
    public final LogContext logContext;
    public final boolean debuggable;

    public VisualLoggerImpl(LogContext logContext) {
        Context context = logContext.getApplicationContext();
        this.logContext = logContext;
        this.debuggable = LoggingUtil.isDebuggable(context);
    }
    
    @Override
    public void log(VisualLog visualLog){
        if (visualLog == null)
           return;
        LogEvent e = new VisualLogEvent("VisualLogger", LogEvent.Level.DEBUG, visualLog,null);
        // In debuggable apps the message is formatted right away on the calling thread, before the
        // event is handed to the LogContext.
        if( debuggable)
            e.toString();
        logContext.appendLogEvent(e);
    }

}
