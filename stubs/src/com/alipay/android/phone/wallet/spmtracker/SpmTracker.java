// Stand-in for the vendor SPM tracker's entry class (com.alipay.android.phone.wallet.spmtracker),
// which is not served: a click or an exposure is stamped with its action and handed to the log
// context's SPM monitor, which writes it to the trace log; nothing is uploaded.
package com.alipay.android.phone.wallet.spmtracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class SpmTracker {
    public static void click(SpmBehavior behavior) {
        behavior.action = "clicked";
        report(behavior);
    }

    public static void exposure(SpmBehavior behavior) {
        behavior.action = "exposure";
        report(behavior);
    }

    // The monitor writes this line: action, spm id, biz code, page key and ext params.
    private static void report(SpmBehavior behavior) {
        LoggerFactory.getLogContext().getSpmMonitor().spmBehavior(
                behavior.getAction() + " " + behavior.getSpmId() + " bizCode=" + behavior.getBizCode()
                        + " page=" + behavior.getPage() + " ext=" + behavior.getExtParams());
    }
}
