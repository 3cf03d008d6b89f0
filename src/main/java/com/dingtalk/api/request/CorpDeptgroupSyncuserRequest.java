/*
 * Describes a dingtalk.corp.deptgroup.syncuser call for its base request class by naming the API
 * method, response class and call type and by building the text parameters. The HTTP method and
 * response type are plain mutable fields that their setters write and their getters return.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.CorpDeptgroupSyncuserResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP DingTalk-APP API: dingtalk.corp.deptgroup.syncuser
 */
public class CorpDeptgroupSyncuserRequest extends BaseTaobaoRequest<CorpDeptgroupSyncuserResponse> {
    /**
     * Stays null until setTopResponseType assigns it.
     */
    public String topResponseType;

    /**
     * Defaults to POST; setTopHttpMethod can replace it.
     */
    public String topHttpMethod = "POST";

    /**
     * Runs no validation, so it never throws.
     */
    @Override
    public final void check() throws ApiRuleException {
    }

    @Override
    public final String getApiMethodName() {
        // dingtalk.corp.deptgroup.syncuser
        return "dingtalk.corp.deptgroup.syncuser";
    }


    @Override
    public final Class<CorpDeptgroupSyncuserResponse> getResponseClass() {
        return CorpDeptgroupSyncuserResponse.class;
    }

    @Override
    public final String getTopApiCallType() {
        return "top";
    }

    @Override
    public final String getTopHttpMethod() {
        return topHttpMethod;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Starts the map with the keys dept_id and userid, each paired with null.
        AbstractMap txtParams = AskAdditionHelpers.objectStringMap("dept_id", null, "userid", null);
        // Added after the built keys, so a user-defined entry named dept_id or userid replaces its
        // built entry.
        if (this.udfParams != null) txtParams.putAll(this.udfParams);
        return txtParams;
    }

    @Override
    public final String getTopResponseType() {
        return topResponseType;
    }

    @Override
    public final void setTopHttpMethod(String str) {
        this.topHttpMethod = str;
    }

    @Override
    public final void setTopResponseType(String str) {
        this.topResponseType = str;
    }
}
