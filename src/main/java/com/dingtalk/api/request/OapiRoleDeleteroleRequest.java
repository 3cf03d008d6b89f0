/*
 * Describes the dingtalk.oapi.role.deleterole call: check demands a role_id entry in udfParams,
 * and getTextParams builds the parameters to send. The HTTP method and response format are public
 * fields that default to POST and dingtalk and change through the setters or by direct field
 * writes.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleDeleteroleResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiRoleDeleteroleRequest extends BaseTaobaoRequest<OapiRoleDeleteroleResponse> {
    public String responseFormat = "dingtalk";
    public String httpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // The value is looked up under role_id, the same key getTextParams seeds, while the error
        // message names the field roleId. A null udfParams counts as missing.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("role_id"), "roleId");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.role.deleterole";
    }

    @Override
    public final Class<OapiRoleDeleteroleResponse> getResponseClass() {
        return OapiRoleDeleteroleResponse.class;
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
        // role_id is seeded with null and is overwritten only if the caller put it in udfParams.
        // Other udfParams entries are copied through unchanged.
        AbstractMap singleEntryMap = AskAdditionHelpers.singleEntryMap("role_id", null);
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
