// Stand-in for the vendor monitor SDK's MonitorFactoryBinder (not served); binding monitors is a
// no-op here.
package com.alipay.android.phone.mobilesdk.monitor;

import android.app.Application;

public class MonitorFactoryBinder {
    public static void a(Application application) {
    }
}
