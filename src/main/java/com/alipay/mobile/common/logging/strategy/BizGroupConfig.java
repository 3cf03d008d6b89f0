/*
 * Plain holder for a business group's name and its priority, qos, which stays 0 unless it is set.
 */
package com.alipay.mobile.common.logging.strategy;

public class BizGroupConfig {
    /**
     * 业务组
     */
    public String bizGroupName;

    /**
     * 优先级
     */
    public int qos = 0;

    public String getBizGroupName() {
        return bizGroupName;
    }

    public int getQos() {
        return qos;
    }

    public void setBizGroupName(String bizGroupName) {
        this.bizGroupName = bizGroupName;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }
}
