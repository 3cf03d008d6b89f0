/*
 * Holds spm tracker settings in nested groups, with defaults set by field initialisers; the enable
 * flags are "yes"-style strings, while the torch limits are ints.
 */
package com.alipay.mobile.monitor.track.tracker.config.pojo;

import java.util.List;

/**
 * 配置数据
 */
public class SpmTrackerConfigPOJO {
    /**
     * "cpuTimeEnable":"yes",
     * "calculateTimeEnable" : "yes"
     */
    public String cpuTimeEnable = "yes";
    public String calculateTimeEnable = "yes";
    public ChinfoChainConfigPOJO chinfoChainConfig;
    public TorchGuidePathConfigPOJO torchGuidePathConfig;
    public NebulaSpmBehaviorConfigPOJO spmBuilderLoggerForNebulaConfig;
    public int torchStackMaxRemainHours = 5120; //小时
    /**
     * 为埋点分配的值
     */
    public static class ChinfoChainConfigPOJO{
        /**
         * 链路最大长度
         */
        public int chain_item_max_length;
        /**
         * 链路回传最大长度
         */
        public int chain_return_item_max_length;
    }

    /**
     * Defaults: 5120 total length, 120 items, and 200 for both the scm and ext lengths;
     * is_judge_click_spm is an int flag that defaults to 1.
     */
    public static class TorchGuidePathConfigPOJO{
        public int max_length = 5120;
        public int max_torch_item_count = 120;
        public int max_scm_length = 200;
        public int is_judge_click_spm = 1;
        public int max_ext_limit_length = 200;
    }

    /**
     * 为nebula提供的behavior log配置
     */
    public static class NebulaSpmBehaviorConfigPOJO{
        public String isEnable = "yes";
        /**
         * Null unless set, with no default, unlike isEnable.
         */
        public List<String> blackList;
    }
}
