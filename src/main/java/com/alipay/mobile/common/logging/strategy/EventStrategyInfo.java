/*
 * Sampling settings for one event or key: whether to report, and the rate. The defaults of true
 * and 1000 match the fallbacks the managers use.
 */
package com.alipay.mobile.common.logging.strategy;

public class EventStrategyInfo {
    /**
     * 是否上报
     */
    public boolean shouldSample = true;

    /**
     * 分子，默认 1000
     */
    public int eventRate = 1000;

    public int getEventRate() {
        return eventRate;
    }

    public boolean isShouldSample() {
        return shouldSample;
    }

    public void setEventRate(int eventRate) {
        this.eventRate = eventRate;
    }

    public void setShouldSample(boolean shouldSample) {
        this.shouldSample = shouldSample;
    }
}
