/*
 * triggrOriginRetry queues an upload of the given log category through the logging executor's HTTP
 * upload method, tagged with the origin-retry event. MdapRetryException is an
 * IllegalStateException subtype that carries only a message.
 */
package com.alipay.mobile.common.logging;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.event.EventConstant;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;

public class MdapRetryManager {
    public static int edgeFailedCount;
    public static class MdapRetryException extends IllegalStateException{
        public MdapRetryException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static void triggrOriginRetry(final String logCategory) {
        LoggingAsyncTaskExecutor.executeHttpUpload(new Runnable() {
            @Override
            public void run() {
                // The "event" entry is the only data passed to upload besides the category.
                final Bundle bundle = new Bundle();
                bundle.putString("event", EventConstant.EVENT_ORIGIN_RETRY);
                LoggerFactory.getLogContext().upload(logCategory, null, bundle);
            }
        });
    }
}
