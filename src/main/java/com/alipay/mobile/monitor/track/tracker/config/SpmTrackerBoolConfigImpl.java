/*
 * Answers yes/no switches by key and caches each answer in configCache. A lookup first checks the
 * cache. On a miss, the main process, or any call with checkFrequency set, reads the config
 * center; a child process without checkFrequency first asks a ContentProvider named after the
 * app's package and falls back to the config center. A config-center read also registers this
 * object as a ConfigService listener once, and onConfigChange later refreshes keys that are
 * already cached.
 */
package com.alipay.mobile.monitor.track.tracker.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpmTrackerBoolConfigImpl implements ConfigService.ConfigChangeListener, SpmTrackerBoolConfig {

    /**
     * Maps each key to its cached answer. setBoolConfig, provider reads and config-center reads
     * add entries, and onConfigChange overwrites existing ones.
     */
    public final ConcurrentHashMap<String, Boolean> configCache = new ConcurrentHashMap();
    /**
     * Keys first read with checkFrequency set, each recorded once and exposed through getKeys.
     */
    public final CopyOnWriteArrayList<String> configKeys = new CopyOnWriteArrayList<String>();
    /**
     * Set just before registering, so later cache misses skip registration.
     */
    public boolean listenerAdded;
    public final ContentResolver contentResolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
    public final Uri providerUri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName() + ".spmtracker.chinfo");

    public SpmTrackerBoolConfigImpl() {
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public boolean queryBoolConfig(String key, boolean defVal) {
        return this.queryBoolConfig(key, defVal, true);
    }

    @Override
    public void setBoolConfig(String key, boolean value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        configCache.put(key, value);
    }

    public final boolean loadConfigFromProvider(String configKey, boolean defVal) {
        Cursor query = null;
        try {
            // The key and the default, as "yes" or "no", go in as selection arguments, with
            // spmBoolConfig as the projection. The answer is read from the first column of the
            // first row.
            query = this.contentResolver.query(this.providerUri, new String[]{"spmBoolConfig"}, null, new String[]{configKey, defVal ? "yes" : "no"}, null);
            if (query != null) {
                query.moveToFirst();
                String config = query.getString(0);
                // Any value other than "yes", including null, caches false.
                boolean value = "yes".equals(config);
                this.configCache.put(configKey, value);
                LoggerFactory.getTraceLogger().info("SpmTrackerBoolConfigImpl", "get Config from ContentProvider : key = " + configKey + ", val = " + config);
            }

        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().info("SpmTrackerBoolConfigImpl", "get Config from ContentProvider : key = " + configKey + ", error");
        } finally {
            if(query != null) {
                query.close();
            }
        }
        // True after a successful read. After an exception or a null cursor it is false unless the
        // key was already cached. The caller treats false as a signal to fall back to the config
        // center.
        return this.configCache.containsKey(configKey);
    }

    @Override
    public boolean queryBoolConfig(String key, boolean defVal, boolean checkFrequency) {
        if(TextUtils.isEmpty(key)) {
            return defVal;
        }
        if (!this.configCache.containsKey(key)) {
            try {
                //子进程先从ContentProvider读，查询不到再读配置中心
                if (checkFrequency || LoggerFactory.getProcessInfo().isMainProcess() || !loadConfigFromProvider(key, defVal)) {
                    String config = SimpleConfigGetter.INSTANCE.getConfig(key);
                    if (!TextUtils.isEmpty(config)) {
                        boolean value = "yes".equals(config);
                        this.configCache.put(key, value);
                    } else {
                        // An empty config-center value caches this defVal. Later calls then return
                        // it even if they pass a different default.
                        this.configCache.put(key, defVal);
                    }
                    synchronized (this.configKeys) {
                        if (!this.configKeys.contains(key) && checkFrequency) {
                            this.configKeys.add(key);
                        }
                    }

                    // Registration happens only after a config-center read. If ConfigService is
                    // not found yet, listenerAdded stays false and a later cache miss tries again.
                    ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    if (configService == null) {
                        LoggerFactory.getTraceLogger().debug("SpmTrackerBoolConfigImpl", "configService is null");
                    } else {
                        if (!this.listenerAdded) {
                            this.listenerAdded = true;
                            configService.addConfigChangeListener(this);
                        }
                    }
                }
            } catch (Exception ex) {
                LoggerFactory.getTraceLogger().error("SpmTrackerBoolConfigImpl", "loadConfig error", ex);
            }
        }

        if (this.configCache.containsKey(key)) {
            return this.configCache.get(key);
        } else {
            return defVal;
        }
    }

    public List<String> getKeys() {
        // Returns the live list, not a copy; iterating it works on a snapshot.
        return this.configKeys;
    }

    public void onConfigChange(String configName, String value) {
        // Only keys already cached are refreshed, so changes to keys never queried are ignored. An
        // empty value leaves the cached answer unchanged.
        if (!TextUtils.isEmpty(configName) && !TextUtils.isEmpty(value) && this.configCache.containsKey(configName)) {
            boolean boolValue = "yes".equals(value);
            this.configCache.put(configName, boolValue);
        }

    }
}
