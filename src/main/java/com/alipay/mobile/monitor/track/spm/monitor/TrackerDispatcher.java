/*
 * Background worker that takes trackers from a shared blocking queue and commits them one by one
 * until quit() is called; a failing commit is logged and the loop goes on.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import android.os.Process;

import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread for performing tracker dispatch commit
 * @Description: SpmTracker分发线程
 *
 */
public class TrackerDispatcher extends Thread {

    public final String tag = "TrackerDispatcher";

    public final BlockingQueue<BaseTracker> queue;

    /**
     * Volatile so the flag set by quit() on another thread is seen here.
     */
    public volatile boolean quitRequested = false;

    /**
     * @param queue 阻塞队列
     */
    public TrackerDispatcher(BlockingQueue<BaseTracker> queue) {
        this.queue = queue;
    }

    public void quit() {
        quitRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        SpmLogCator.debug(tag, "run");
        while (true) {
            BaseTracker tracker = null;
            try {
                tracker = this.queue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit() is ignored; one that lands during commit() stays
                // pending, so the next take() throws and the thread exits.
                if (this.quitRequested) {
                    return;
                }
                continue;
            }
            try {
                SpmLogCator.debug(tag, "run request:" + tracker);
                tracker.commit();
            } catch (Exception e) {
                SpmLogCator.error(tag, e);
            }
        }
    }
}
