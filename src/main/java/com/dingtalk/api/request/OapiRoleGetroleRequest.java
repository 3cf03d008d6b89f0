/*
 * Describes the dingtalk.oapi.role.getrole call: check requires roleId in udfParams, and
 * getTextParams returns the parameters to send. roleId is seeded and user values are copied on top
 * of it. The HTTP method and response format are public fields, POST and dingtalk by default,
 * exposed through the overridden getters and setters.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleGetroleResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiRoleGetroleRequest extends BaseTaobaoRequest<OapiRoleGetroleResponse> {
    public String responseFormat = "dingtalk";
    public String httpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // Here the camel-case roleId is both the lookup key and the error label. A null udfParams
        // yields null, so ApiRuleException is thrown.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("roleId"), "roleId");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.role.getrole";
    }

    @Override
    public final Class<OapiRoleGetroleResponse> getResponseClass() {
        return OapiRoleGetroleResponse.class;
    }

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }

    @Override
    public final String getTopHttpMethod() {
        return this.httpMethod;
    }

    @Override
    public final String getTopResponseType() {
        return this.responseFormat;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The map starts with roleId mapped to null. After putAll, a roleId the caller set in
        // udfParams replaces that null, and any other udfParams entries are added.
        AbstractMap singleEntryMap = AskAdditionHelpers.singleEntryMap("roleId", null);
        TaobaoHashMap taobaoHashMap = this.udfParams;
        if (taobaoHashMap != null) {
            singleEntryMap.putAll(taobaoHashMap);
        }
        return singleEntryMap;
    }

    @Override
    public final void setTopHttpMethod(String str) {
        this.httpMethod = str;
    }

    @Override
    public final void setTopResponseType(String str) {
        this.responseFormat = str;
    }
}
