// Stand-in for the vendor logging SDK's LoggerFactory (not served): keeps the log context (device
// id) and reads the device properties from android.os.Build; nothing is uploaded.
package com.alipay.mobile.common.logging.api;

import android.app.Application;
import android.os.Build;

public class LoggerFactory {
    private static final LogContext logContext = new LogContext();
    private static final DeviceProperty deviceProperty = new DeviceProperty();

    public static void init(Application application) {
    }

    public static LogContext getLogContext() { return logContext; }

    public static DeviceProperty getDeviceProperty() { return deviceProperty; }

    public static class LogContext {
        private String deviceId;

        public String getDeviceId() { return deviceId; }

        public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

        /** Native crash tracing is not part of the stand-in. */
        public void traceNativeCrash(String filePath, String callStack, boolean isBoot) {
        }
    }

    public static class DeviceProperty {
        public String getRomVersion() { return Build.DISPLAY; }
    }
}
