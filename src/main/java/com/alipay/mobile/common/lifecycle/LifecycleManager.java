/*
 * Decides once, on the first getInstance call, whether Activity lifecycle callbacks are diverted
 * to a shared AsyncLifecycleCallbacks instance. The constructor reads a preference string. When
 * that string contains "ActivityAll", it registers the shared instance with the Application and
 * collects excluded class-name prefixes. Interceptors call isEnableActivityAsync for each callback
 * and, on true, pass it to registerActivityLifecycleCallbacks or
 * unregisterActivityLifecycleCallbacks, which forward to asyncCallbacks. The config is read only
 * at construction, so a later preference change does not alter the decision for this instance.
 */
package com.alipay.mobile.common.lifecycle;

import android.app.Application;
import android.preference.PreferenceManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

/**
 * 优化方案：ActivityLifecycleCallbacks 异步回调
 */
public class LifecycleManager {
    public static final String TAG = "OptimizedLifecycleManager";

    public boolean activityAsyncEnabled = false;
    public AsyncLifecycleCallbacks asyncCallbacks = null;
    public ArrayList<String> excludedClassPrefixes = null;

    private LifecycleManager() {
        String config = PreferenceManager.getDefaultSharedPreferences(LoggerFactory.getLogContext().getApplicationContext()).getString("anr_optimized_strategy", "");
        if (config != null && config.contains("ActivityAll")) {
            activityAsyncEnabled = true;
            asyncCallbacks = new AsyncLifecycleCallbacks();
            ((Application) LoggerFactory.getLogContext().getApplicationContext())
                    .registerActivityLifecycleCallbacks(asyncCallbacks);
            excludedClassPrefixes = new ArrayList<>();
            // Only "#"-separated entries that contain a dot and start with "a_" become exclusions,
            // with the "a_" removed. For example, "ActivityAll#a_com.foo.#bar" yields just
            // "com.foo.", and "ActivityAll" and "bar" are ignored.
            for (String className : config.split("#")) {
                if (className.contains(".") && className.startsWith("a_")) {
                    excludedClassPrefixes.add(className.substring(2));
                }
            }
            LoggerFactory.getTraceLogger().info(TAG, "init done enable, config=" + config + ", size=" + excludedClassPrefixes.size());
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "init done disable, config=" + config);
        }
    }

    public static class Singleton {
        /**
         * Holder-class idiom: the constructor runs on first access through getInstance, under the
         * JVM's class-initialization lock.
         */
        static LifecycleManager sInstance = new LifecycleManager();
    }

    public static LifecycleManager getInstance() {
        return Singleton.sInstance;
    }

    /**
     * Matches prefixes against the callback's runtime class name, so an entry "com.foo" also
     * excludes "com.foobar.X". Returns false whenever the feature is off or the callback is null.
     */
    public boolean isEnableActivityAsync(Application.ActivityLifecycleCallbacks callback) {
        if (!activityAsyncEnabled || excludedClassPrefixes == null || asyncCallbacks == null || callback == null) {
            return false;
        }
        String callbackClass = callback.getClass().getName();
        for (String exist : excludedClassPrefixes) {
            if (callbackClass.startsWith(exist)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Call only after isEnableActivityAsync returned true, because asyncCallbacks is null when the
     * feature is off.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        LoggerFactory.getTraceLogger().info(TAG, "registerActivityLifecycleCallbacks async, callback="
                + callback.getClass().getName());
        asyncCallbacks.registerAsyncCallbacks(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        LoggerFactory.getTraceLogger().info(TAG, "unregisterActivityLifecycleCallbacks async, callback="
                + callback.getClass().getName());
        asyncCallbacks.unregisterAsyncCallbacks(callback);
    }
}
