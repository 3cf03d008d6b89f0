/*
 * Holds sampling settings per bizType and event pair in one shared instance.
 * addBehaviorSampleConfig stores an EventStrategyInfo under the key built by combineKey, and
 * getSampleRate and shouldSample look up that same key. When either argument is null or no entry
 * exists, the readers fall back to a rate of 1000 and allow reporting, which are the same values
 * an untouched EventStrategyInfo carries.
 */
package com.alipay.mobile.common.logging.strategy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户行为及日志策略 管理
 */
public class BehaviorStrategyManager {
    public static BehaviorStrategyManager instance;
    /**
     * Keyed by combineKey output so that config writes and sampling reads can run on different
     * threads; ConcurrentHashMap rejects a null info with NullPointerException.
     */
    public final ConcurrentHashMap<String, EventStrategyInfo> eventStrategies;

    /**
     * 单例对象
     */
    public static BehaviorStrategyManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (BehaviorStrategyManager.class) {
            if (instance == null) {
                instance = new BehaviorStrategyManager();
            }
        }

        return instance;
    }

    private BehaviorStrategyManager() {
        eventStrategies = new ConcurrentHashMap<>();
    }

    /**
     * 获取 key
     */
    public static String combineKey(String bizType, String event) {
        // For example, ("a", "b") gives "a|b"; a null part becomes the text "null" through string
        // concatenation.
        return bizType + "|" + event;
    }

    /**
     * 添加行为采样配置
     */
    public void addBehaviorSampleConfig(String bizType, String event, EventStrategyInfo info) {
        String key = BehaviorStrategyManager.combineKey(bizType, event);
        eventStrategies.put(key, info);
    }

    /**
     * 上报 分子 基数
     */
    public int getSampleRate(String process, String event) {
        if (process != null && event != null) {
            String key = BehaviorStrategyManager.combineKey(process, event);
            EventStrategyInfo info = eventStrategies.get(key);
            if (info != null) {
                return info.getEventRate();
            }
        }
        return 1000;
    }

    /**
     * 是否上报
     */
    public boolean shouldSample(String process, String event) {
        if (process != null && event != null) {
            String key = combineKey(process, event);
            EventStrategyInfo info = eventStrategies.get(key);
            if (info != null) {
                return info.isShouldSample();
            }
        }

        // 默认可以上报
        return true;
    }
}
