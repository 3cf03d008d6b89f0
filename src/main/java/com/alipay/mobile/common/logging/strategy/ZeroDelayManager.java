/*
 * Decides per thread whether an upload should wait. delayUpload combines the delay_upload switch
 * from GlobalLogConfigService with the app's background state and LoggingUtils.less10min, and it
 * records in threadDelayFlags each thread that was told to delay. getRandomWindow passes the
 * configured window through.
 */
package com.alipay.mobile.common.logging.strategy;

import com.alipay.bifrost.BifrostModifiers;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.api.utils.LoggingUtils;

import java.util.HashMap;

public class ZeroDelayManager {
  public static ZeroDelayManager instance;
  /**
   * Maps a thread id, boxed as a Long, to true; every access synchronizes on the map.
   */
  public final HashMap threadDelayFlags;

  public static ZeroDelayManager getInstance() {
    if (instance != null) {
      return instance;
    }
    synchronized(ZeroDelayManager.class) {
      if (instance == null) {
        instance = new ZeroDelayManager();
      }
    }

    return instance;
  }

  public ZeroDelayManager() {
    this.threadDelayFlags = new HashMap(2);
  }

  public boolean delayUpload() {
    try {
      final long tid = Thread.currentThread().getId();

      Boolean tidStored;
      synchronized (this.threadDelayFlags) {
        tidStored = (Boolean)this.threadDelayFlags.get(tid);
      }
      // A thread that already got true now gets false. For example, the first call with the switch
      // on, the app in background and less10min true returns true, and each later call on that
      // thread returns false. Only true is ever stored.
      if (tidStored != null && tidStored) {
        return false;
      }

      boolean delayConfig = GlobalLogConfigService.getInstance().delayUpload();
      boolean background = !LoggingUtils.isAtFrontDesk(LoggerFactory.getLogContext().getApplicationContext());
      boolean less10min = LoggingUtils.less10min();
      boolean delay = (delayConfig && background && less10min);
      if (delay) {
        synchronized (this.threadDelayFlags) {
          this.threadDelayFlags.put(tid, delay);
        }
      }

      return delay;
    } catch (Throwable ex) {
      TraceLogger traceLogger = LoggerFactory.getTraceLogger();
      BifrostModifiers.logException(ex, new StringBuilder("delayUpload ex= "), traceLogger, "ZeroDelayManager");
    }

    return false;
  }

  public int getRandomWindow() {
    try {
      return GlobalLogConfigService.getInstance().randomWindow();
    } catch (Throwable ex) {
      TraceLogger traceLogger = LoggerFactory.getTraceLogger();
      BifrostModifiers.logException(ex, new StringBuilder("getRandomWindow ex= "), traceLogger, "ZeroDelayManager");
    }

    // Returned only if the call above throws; randomWindow's own fallback is 30.
    return 20;
  }
}
