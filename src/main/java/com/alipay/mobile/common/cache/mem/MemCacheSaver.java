/*
 * Frees memory from an LRU memory cache when a low-memory local broadcast arrives in the main
 * process. watchOnce registers the receiver once, after loading count, ratio and key settings from
 * a JSON string in the default shared preferences. The receiver calls tryToRelease, which does
 * nothing unless the ratio is positive and no trim is running, and moves work off the main thread
 * before trimCache asks the cache to trim. removeWatcherWhenEmpty unregisters the receiver once
 * the cache holds nothing. The cache is held through a WeakReference, so the saver alone does not
 * keep it reachable.
 */
package com.alipay.mobile.common.cache.mem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.common.cache.mem.lru.LruMemCache;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.task.AsyncTaskExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MemCacheSaver {
    @Nullable
    public WeakReference<Context> contextRef;
    public BroadcastReceiver lowMemoryReceiver;
    /**
     * setConfig ignores a negative count, so this keeps its last value in that case.
     */
    public int keepCount = 2;
    /**
     * Zero or below disables release: tryToRelease returns early and hitRatio is false. With 0.8,
     * hitRatio(0.85) is true and hitRatio(0.5) is false.
     */
    public float memoryRatio = 0;
    public String[] keys;
    public final WeakReference<LruMemCache> cacheRef;
    /**
     * Set while a trim runs so that further low-memory broadcasts are dropped rather than queued.
     */
    public final AtomicBoolean releasing = new AtomicBoolean(false);

    public MemCacheSaver(LruMemCache cache) {
        this.cacheRef = new WeakReference<>(cache);
    }

    /**
     * trimCache catches every Throwable after the null check, so callers can always reset the
     * releasing flag right after it.
     */
    public final void trimCache() {
        LruMemCache cache = cacheRef.get();
        if (cache == null) {
            return;
        }
        try {
            // The return value is treated as the number of removed entries; only a positive count
            // leads to the GC requests.
            int removeCount = cache.trimToSize(keepCount, keys);
            if (removeCount > 0) {
                LoggerFactory.getTraceLogger().info("MemSaver", "remove count= " + removeCount);
                // GC is requested once right away and once more from the executor's thread.
                System.gc();
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        System.gc();
                    }
                }, "gc");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MemSaver", "trim size failed", e);
        }
    }

    public boolean hitRatio(float ratio) {
        return memoryRatio > 0f && ratio >= memoryRatio;
    }

    public void removeWatcherWhenEmpty() {
        LruMemCache cache = cacheRef.get();
        // Unregisters only when the cache still exists, watchOnce has run, and the count is zero
        // or below.
        if (cache != null && contextRef != null && cache.getCacheCount() <= 0) {
            Context context = contextRef.get();
            if (context != null && lowMemoryReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lowMemoryReceiver);
                // Clearing the field lets a later watchOnce call register a new receiver, since
                // watchOnce returns early only while this is non-null.
                lowMemoryReceiver = null;
            }
        }
    }

    public void setConfig(int keep, float ratio, String[] list) {
        if (keep >= 0) {
            keepCount = keep;
        }
        // The ratio is assigned even when it is zero, so a config without "ratio" turns release
        // off.
        memoryRatio = ratio;
        keys = list;
    }

    public void tryToRelease() {
        if (contextRef == null) {
            return;
        }
        if (memoryRatio <= 0f) {
            LoggerFactory.getTraceLogger().info("MemSaver", "ignore low memory");
            return;
        }
        if (releasing.get()) {
            return;
        }
        releasing.set(true);
        // On the main thread the trim is handed to AsyncTaskExecutor. On any other thread it runs
        // inline, and the flag is cleared when it returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    trimCache();
                    releasing.set(false);
                }
            }, "trim-cache");
        } else {
            trimCache();
            releasing.set(false);
        }
    }

    public void watchOnce() {
        // Makes repeated calls harmless while a receiver is registered.
        if (lowMemoryReceiver != null) {
            return;
        }
        // Only the main process watches; other processes log and return without storing a context.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            LoggerFactory.getTraceLogger().info("MemSaver", "skip process:" + LoggerFactory.getProcessInfo().getProcessName());
            return;
        } else {
            LoggerFactory.getTraceLogger().info("MemSaver", "register memory ");
        }
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        if (context == null) {
            return;
        }
        contextRef = new WeakReference<>(context.getApplicationContext());
        LoggerFactory.getTraceLogger().info("MemSaver", "load memory config async");
        Context prefsContext = contextRef.get();
        if (prefsContext != null) {
            // An empty default means no config, and the field defaults (keep 2, ratio 0) stay in
            // place.
            String config = PreferenceManager.getDefaultSharedPreferences(prefsContext).getString("mem_cache_config", "");
            LoggerFactory.getTraceLogger().info("MemSaver", "load config: " + config);
            if (!config.isEmpty()) {
                JSONObject memoryConfig = null;
                try {
                    memoryConfig = new JSONObject(config);
                } catch (Throwable ignored) {
                    LoggerFactory.getTraceLogger().warn("MemSaver", "invalid config");
                }
                if (memoryConfig != null) {
                    // For {"count":3,"ratio":0.8,"key":"a,b"} this calls setConfig(3, 0.8f,
                    // ["a","b"]). A missing "key" passes null.
                    int count = memoryConfig.optInt("count", 2);
                    float ratio = (float) memoryConfig.optDouble("ratio", 0);
                    String keys = memoryConfig.optString("key", "");
                    setConfig(count, ratio, !keys.isEmpty() ? keys.split(",") : null);
                }
            }
        }
        // Exceptions from tryToRelease are caught and logged so they don't escape onReceive.
        lowMemoryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoggerFactory.getTraceLogger().info("MemSaver", "receive low memory " + intent.getAction());
                try {
                    tryToRelease();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("MemSaver", "clear failed", e);
                }
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this process with the action
        // "com.alipay.ACTION_LOW_MEMORY".
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(lowMemoryReceiver, new IntentFilter("com.alipay.ACTION_LOW_MEMORY"));
    }
}
