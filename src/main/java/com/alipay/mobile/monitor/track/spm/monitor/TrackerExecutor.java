/*
 * Owns a tracker queue served by a single dispatcher thread, which is started on construction.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

/**
 * SpmTracker数据queue
 *
 */
public class TrackerExecutor {
    public TrackerQueue queue;

    public TrackerExecutor() {
        queue = new TrackerQueue(1);
        queue.start();
    }

    public void commitTracker(BaseTracker tracker) {
        if (null != queue && null != tracker) {
            queue.add(tracker);
        }
    }

    public void stop() {
        if (null != queue) {
            queue.stop();
            // Cleared so that later commitTracker calls are silently dropped.
            queue = null;
        }
    }
}
