package com.alipay.mobile.common.transport.utils.executor;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A handler for rejected tasks that discards the oldest unhandled request and then retries.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class APDiscardOldestPolicy implements RejectedExecutionHandler {

    /**
     * Obtains and ignores the next task that the executor would otherwise
     * execute, if one is immediately available, and then retries execution of
     * task r, unless the executor is shut down, in which case task is discarded.
     *
     * @param r the runnable task requested to be executed
     * @param e the executor attempting to execute this task
     */
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        // After shutdown, r is dropped without logging. Otherwise the head of the queue is removed
        // and logged, then r is resubmitted. That resubmission can be rejected again and come back
        // into this handler.
        if (!e.isShutdown()) {
            Runnable oldest = e.getQueue().poll();
            LogCatUtil.warn("APDiscardOldestPolicy", "rejectedExecution task= " + oldest);
            // A hand-off queue at the maximum thread count holds nothing to discard, so a retry
            // would only be rejected again, recursively.
            if (oldest == null && e.getQueue().remainingCapacity() == 0) {
                throw new RejectedExecutionException("Task " + r + " rejected from " + e);
            }
            e.execute(r);
        }
    }
}
