// Stand-in for the vendor log SDK's ULogManager (com.umeng.logsdk), which no Maven repository serves:
// the three calls the project makes, written to Android's log.
package com.umeng.logsdk;

import android.util.Log;

public class ULogManager {
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
