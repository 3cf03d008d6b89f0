package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * SpmTracker分发队列
 */
public class TrackerQueue {
    /**
     * 阻塞队列
     */
    public final PriorityBlockingQueue<BaseTracker> trackers;
    /**
     * 为阻塞队列分配线程
     */
    public final TrackerDispatcher[] dispatchers;

    public TrackerQueue() {
        this(5);
    }

    /**
     * @param threadPoolSize 分配线程数量
     */
    public TrackerQueue(int threadPoolSize) {
        // The queue is unbounded. With no comparator it orders by natural ordering, so BaseTracker
        // must be Comparable.
        trackers = new PriorityBlockingQueue<>();
        // Zero or negative sizes fall back to five threads, the same as the no-argument
        // constructor.
        if (threadPoolSize <= 0) {
            threadPoolSize = 5;
        }
        dispatchers = new TrackerDispatcher[threadPoolSize];
    }

    /**
     * 为阻塞队列添加日志内容
     * @param request 一条日志
     * @return 返回当前日志内容
     */
    public BaseTracker add(BaseTracker request) {
        // PriorityBlockingQueue rejects null with NullPointerException. TrackerExecutor filters
        // nulls before calling this.
        trackers.add(request);
        return request;
    }


    /**
     * Marks any existing dispatchers to quit, then starts a new dispatcher
     * thread for every slot.
     */
    public void start() {
        // Old dispatchers are flagged and interrupted, not awaited: each exits once its current
        // tracker is done.
        stop();
        for (int i = 0; i < dispatchers.length; i++) {
            // All dispatchers share one queue, so each tracker is taken by exactly one thread.
            TrackerDispatcher trackerDispatcher = new TrackerDispatcher(trackers);
            dispatchers[i] = trackerDispatcher;
            trackerDispatcher.start();
        }
    }

    public void stop() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }
}
