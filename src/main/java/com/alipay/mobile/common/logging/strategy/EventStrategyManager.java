/*
 * Decides sampling per event id in one shared instance. addEventSampleConfig fills eventConfigs,
 * which getSampleRate and shouldSample search first by the full id and then by its first four
 * characters. hitSample instead reads the eventIdSampleConfig JSON switch, evaluates each listed
 * id once against the device id, and keeps the results in hitCache. A lookup that finds nothing
 * falls back to rate 1000, reporting allowed, or no hit.
 */
package com.alipay.mobile.common.logging.strategy;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.config.GrayScaleUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * event 上报相关配置管理
 */
public class EventStrategyManager {
    public static EventStrategyManager instance;
    public final ConcurrentHashMap<String, EventStrategyInfo> eventConfigs;
    public final ConcurrentHashMap<String, Boolean> hitCache;

    /**
     * 单例
     */
    public static EventStrategyManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (EventStrategyManager.class) {
            if (instance == null) {
                instance = new EventStrategyManager();
            }
        }

        return instance;
    }

    private EventStrategyManager() {
        hitCache = new ConcurrentHashMap<String, Boolean>();
        eventConfigs = new ConcurrentHashMap<String, EventStrategyInfo>();
    }

    /**
     * 配置 event 的上传 分子
     */
    public void addEventSampleConfig(String event, EventStrategyInfo info) {
        eventConfigs.put(event, info);
    }

    /**
     * 获得 event 上传时的 分子 基数
     */
    public int getSampleRate(String event) {
        // Only ids longer than four characters are looked up. For example, "101234" tries "101234"
        // and then "1012", while a four-character id gets 1000 even if it is configured.
        if (!TextUtils.isEmpty(event) && event.length() > 4) {
            EventStrategyInfo info = eventConfigs.get(event);

            if (info == null) {
                info = eventConfigs.get(event.substring(0, 4));
            }

            if (info != null) {
                return info.getEventRate();
            }
        }

        return 1000;
    }

    /**
     * 是否命中采样
     */
    public boolean hitSample(String event) {
        try {
            final String eventidSampleConfig = GrayScaleUtils.getStringSwitch("eventIdSampleConfig", "");
            if (TextUtils.isEmpty(eventidSampleConfig)) {
                return false;
            }

            // The cache is built only while it is empty, so after a successful build later changes
            // to the switch are not read. A config that yields no entries is parsed again on every
            // call.
            if (hitCache.isEmpty()) {
                JSONObject sampleConfig = new JSONObject(eventidSampleConfig);
                Iterator<String> keys = sampleConfig.keys();
                while (keys.hasNext()) {
                    final String eventid = keys.next();
                    if (TextUtils.isEmpty(eventid)) {
                        continue;
                    }
                    String eventRate = sampleConfig.optString(eventid);

                    if (TextUtils.isEmpty(eventRate)) {
                        continue;
                    }
                    String deviceId = LoggerFactory.getLogContext().getDeviceId();
                    // Integer.valueOf throws on a non-numeric rate; the catch below then returns
                    // false, and the entries already put stay cached.
                    hitCache.put(eventid, SimplingUtils.isHitTest(Integer.valueOf(eventRate), deviceId));
                }
            }

            if (!hitCache.isEmpty()) {
                Boolean hit = hitCache.get(event);
                if (null == hit) {
                    return false;
                }
                return hit;
            }
        } catch (Throwable e) {
            return false;
        }

        return false;
    }

    /**
     * 通过 event 的上传 分子 基数，判断是否可以上报
     * 优先按完整 event 查找配置，找不到再按前四位查找
     */
    public boolean shouldSample(String event) {
        // Uses the same two-step lookup as getSampleRate, so a prefix entry covers every longer id
        // that starts with it.
        if (!TextUtils.isEmpty(event) && event.length() > 4) {
            EventStrategyInfo info = eventConfigs.get(event);

            if (info == null) {
                info = eventConfigs.get(event.substring(0, 4));
            }

            if (info != null) {
                return info.isShouldSample();
            }
        }

        // 默认可以上报
        return true;
    }

}
