// Stand-in for the vendor device-security SDK's TrustedTerminalManager (not served); it holds the
// app key only.
package com.alipay.blueshield;

import android.content.Context;

public class TrustedTerminalManager {
    private static TrustedTerminalManager instance;
    private final String appKey;

    private TrustedTerminalManager(String appKey) { this.appKey = appKey; }

    public static synchronized TrustedTerminalManager getInstance(Context context, String appKey) {
        if (instance == null) instance = new TrustedTerminalManager(appKey);
        return instance;
    }

    public String getAppKey() { return appKey; }
}
