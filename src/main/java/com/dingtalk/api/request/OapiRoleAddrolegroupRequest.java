/*
 * Describes the dingtalk.oapi.role.addrolegroup call: check requires a non-empty name in
 * udfParams, and getTextParams returns the parameters to send. The HTTP method and response format
 * are public fields, POST and dingtalk by default, which the overridden setters replace.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleAddrolegroupResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiRoleAddrolegroupRequest extends BaseTaobaoRequest<OapiRoleAddrolegroupResponse> {
    public String responseFormat = "dingtalk";
    public String httpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // When udfParams is null the value looked up is null, so checkNotEmpty throws
        // ApiRuleException for an absent map, not only for a missing or empty name.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("name"), "name");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.role.addrolegroup";
    }

    @Override
    public final Class<OapiRoleAddrolegroupResponse> getResponseClass() {
        return OapiRoleAddrolegroupResponse.class;
    }

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }

    @Override
    public final String getTopHttpMethod() {
        return httpMethod;
    }

    @Override
    public final String getTopResponseType() {
        return responseFormat;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The map starts with name mapped to null. putAll then lets any udfParams entry overwrite
        // it, so a name set by the caller takes the place of the null.
        AbstractMap stringEntryMap = AskAdditionHelpers.stringEntryMap("name", null);
        TaobaoHashMap taobaoHashMap = this.udfParams;
        if (taobaoHashMap != null) {
            stringEntryMap.putAll(taobaoHashMap);
        }
        return stringEntryMap;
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
