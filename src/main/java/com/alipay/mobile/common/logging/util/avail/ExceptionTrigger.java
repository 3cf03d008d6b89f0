/*
 * Queues one task on the logging executor that requests upload of the "fulllink" log and then the
 * "linknode" log, so the caller returns immediately.
 */
package com.alipay.mobile.common.logging.util.avail;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;

/** 组件内部异常信息，触发FLT上传
 */ 
public class ExceptionTrigger {

    public static void trigFLTUpload() {
        LoggingAsyncTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info("ExceptionTrigger", "trigFLTUpload, start");
                // Both uploads run in order inside one task, so an exception from the first would
                // skip the second.
                LoggerFactory.getLogContext().upload("fulllink");
                LoggerFactory.getLogContext().upload("linknode");
                LoggerFactory.getTraceLogger().info("ExceptionTrigger", "trigFLTUpload, done");
            }
        });
    }
}
