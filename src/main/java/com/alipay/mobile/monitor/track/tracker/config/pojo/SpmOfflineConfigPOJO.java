/*
 * Holds three spm lists, one per event kind, each starting null.
 */
package com.alipay.mobile.monitor.track.tracker.config.pojo;

import java.util.List;

/**
 * 配置数据
 */
public class SpmOfflineConfigPOJO {
    public List<String> clicked;
    public List<String> exposure;
    public List<String> pageMonitor;
}
