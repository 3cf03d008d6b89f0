/*
 * Holds string keys for event settings; the fields are static but not final, so any code can
 * reassign them.
 */
package com.alipay.mobile.common.logging.event;

public class EventConstant {
    public static String EVENT_PERIOD_INTERVAL = "periodInterval";
    public static String EVENT_MAXLOGCOUNT = "maxLogCount";
    public static String EVENT_HISTORY_CHECK = "historyCheck";

    public static String EVENT_ORIGIN_RETRY = "originRetry";

    public static String EVENT_ADVANCED_PERIODCHECK = "advancedPeriodCheck";
}
