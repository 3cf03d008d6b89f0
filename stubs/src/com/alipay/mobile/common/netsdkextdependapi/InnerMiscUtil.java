// Stand-in for the vendor network SDK's InnerMiscUtil (not served): logs through java.util.logging.
package com.alipay.mobile.common.netsdkextdependapi;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InnerMiscUtil {
    public static void log(Level level, String msg, Throwable thrown) {
        Logger.getLogger("InnerMiscUtil").log(level, msg, thrown);
    }
}
