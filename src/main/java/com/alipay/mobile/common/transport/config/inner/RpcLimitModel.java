/*
 * Holds one rate-limit entry for an api: a start and end value and a request count limit, all
 * public final fields fixed by the constructor and also exposed through getters.
 */
package com.alipay.mobile.common.transport.config.inner;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class RpcLimitModel {

    public final String api;

    public final long startTime;

    public final long endTime;

    public final long reqCountLimit;

    /**
     * No argument is checked, so a null api or an endTime smaller than startTime is stored as
     * passed.
     */
    public RpcLimitModel(String api, long startTime, long endTime, long reqCountLimit) {
        this.api = api;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reqCountLimit = reqCountLimit;
    }

    public String getApi() {
        return api;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getReqCountLimit() {
        return reqCountLimit;
    }

    public long getStartTime() {
        return startTime;
    }
}
