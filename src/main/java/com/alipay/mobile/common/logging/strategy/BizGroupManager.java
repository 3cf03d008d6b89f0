/*
 * Keeps the business-group registry in one shared instance. addBizTypeToGroup files each bizType
 * into a list per group name, and both getters hand out the internal maps themselves, so anything
 * a caller reads or puts there is shared with every other caller. Nothing here fills the config
 * map; it is only exposed.
 */
package com.alipay.mobile.common.logging.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务组 管理
 */
public class BizGroupManager {

    public static BizGroupManager instance;
    public final HashMap bizGroupConfigs;
    public final HashMap bizTypesByGroup;

    /**
     * 单例
     */
    public static BizGroupManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (BizGroupManager.class) {
            if (instance == null) {
                instance = new BizGroupManager();
            }
        }

        return instance;
    }

    private BizGroupManager() {
        bizGroupConfigs = new HashMap();
        bizTypesByGroup = new HashMap();
    }

    /**
     * 将业务类型加入业务组
     */
    public void addBizTypeToGroup(String bizType, String bizGroupName) {
        // Putting the list back at the end covers the first-time case. For example, adding "x"
        // twice to group "g" leaves ["x"], and each type keeps the position of its first addition.
        List bizTypes = (List) bizTypesByGroup.get(bizGroupName);

        if (bizTypes == null) {
            bizTypes = new ArrayList();
        }

        if (!bizTypes.contains(bizType)) {
            bizTypes.add(bizType);
        }

        bizTypesByGroup.put(bizGroupName, bizTypes);
    }

    /**
     * 获得 业务组与业务类型的对应关系
     */
    public Map<String, List<String>> getBizGroupAndBizType() {
        return bizTypesByGroup;
    }

    /**
     * 获得 业务组配置
     */
    public Map<String, BizGroupConfig> getBizGroupConfigMap() {
        return bizGroupConfigs;
    }
}
