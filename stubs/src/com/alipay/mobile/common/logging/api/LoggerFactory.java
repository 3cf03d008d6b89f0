// Stand-in for the vendor logging SDK's LoggerFactory (not served): keeps the log context (device
// id) and reads the device properties from android.os.Build; nothing is uploaded.
package com.alipay.mobile.common.logging.api;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class LoggerFactory {
    private static final LogContext logContext = new LogContext();
    private static final DeviceProperty deviceProperty = new DeviceProperty();
    private static final TraceLogger traceLogger = new TraceLogger();

    private static Application application;

    public static void init(Application application) {
        LoggerFactory.application = application;
    }

    public static LogContext getLogContext() { return logContext; }

    public static DeviceProperty getDeviceProperty() { return deviceProperty; }

    public static TraceLogger getTraceLogger() { return traceLogger; }

    private static final ProcessInfo processInfo = new ProcessInfo();

    public static ProcessInfo getProcessInfo() { return processInfo; }

    /** The running process, read from the platform. */
    public static class ProcessInfo {
        private final long startTime = System.currentTimeMillis();

        public String getProcessName() { return Application.getProcessName(); }

        public boolean isMainProcess() {
            return application == null || application.getPackageName().equals(getProcessName());
        }

        /** "main", or the part after ':' of a sub-process name. */
        public String getProcessAlias() {
            String name = getProcessName();
            int i = name == null ? -1 : name.indexOf(':');
            return i < 0 ? "main" : name.substring(i + 1);
        }

        public boolean isLiteProcess() { return getProcessAlias().startsWith("lite"); }

        public long getProcessStartTime() { return startTime; }

        /** The data of the intent that started the process; not recorded here. */
        public android.net.Uri getStartupData() { return null; }

        public boolean isRegionHelperProcessExist() { return false; }
    }

    public static class LogContext {
        private String deviceId;

        public String getDeviceId() { return deviceId; }

        public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

        /** Native crash tracing is not part of the stand-in. */
        public void traceNativeCrash(String filePath, String callStack, boolean isBoot) {
        }

        private final SpmMonitor spmMonitor = new SpmMonitor();
        private final java.util.Map<String, String> bizExternParams = new java.util.concurrent.ConcurrentHashMap<>();
        private final java.util.Map<String, String> params = new java.util.concurrent.ConcurrentHashMap<>();
        private final String sessionId = java.util.UUID.randomUUID().toString();
        private String userId;

        /** The application given to init, or null before it. */
        public Context getApplicationContext() { return application; }

        public String getAndroidId() {
            return application == null ? null
                    : Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        public java.util.Map<String, String> getBizExternParams() { return bizExternParams; }

        public String getUserId() { return userId; }

        public void setUserIdNoCommit(String userId) { this.userId = userId; }

        /** One id per process run. */
        public String getSessionId() { return sessionId; }

        public String getProductId() { return application == null ? null : application.getPackageName(); }

        public String getProductVersion() {
            try {
                return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return null;
            }
        }

        public String getReleaseCode() { return getProductVersion(); }

        public String getChannelId() { return params.get("channelId"); }

        public String getClientId() { return deviceId; }

        public String getLanguage() { return java.util.Locale.getDefault().toLanguageTag(); }

        public String getContextParam(String key) { return params.get(key); }

        public String getStorageParam(String key) { return params.get(key); }

        public void putContextParam(String key, String value) { params.put(key, value); }

        public SpmMonitor getSpmMonitor() { return spmMonitor; }
    }

    /** SPM behaviours (clicks, exposures, page events) go to the trace log. */
    public static class SpmMonitor {
        public void spmBehavior(Object behavior) {
            traceLogger.info("SpmMonitor", String.valueOf(behavior));
        }

        /** A page object's key: its class name and identity, so one page instance keeps one key. */
        public String getViewKey(Object view) {
            if (view == null) return null;
            if (view instanceof String) return (String) view;
            return view.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(view));
        }
    }

    public static class DeviceProperty {
        public String getRomVersion() { return Build.DISPLAY; }
    }
}
