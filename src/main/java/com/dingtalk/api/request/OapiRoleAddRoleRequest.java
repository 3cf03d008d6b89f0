/*
 * Describes the dingtalk.oapi.role.add_role call to the Taobao-style client. check refuses the
 * request unless groupId and roleName are set in udfParams, and getTextParams builds the parameter
 * map sent with it. The HTTP method and response format are public fields that default to POST and
 * dingtalk, and the overridden getters and setters read and write them.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleAddRoleResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiRoleAddRoleRequest extends BaseTaobaoRequest<OapiRoleAddRoleResponse> {
    public String responseFormat = "dingtalk";
    public String httpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // A null udfParams becomes a null value here, so checkNotEmpty throws ApiRuleException
        // when the map is absent as well as when a key is missing or empty.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("groupId"), "groupId");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("roleName"), "roleName");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.role.add_role";
    }

    @Override
    public final Class<OapiRoleAddRoleResponse> getResponseClass() {
        return OapiRoleAddRoleResponse.class;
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
        // Both keys start out mapped to null. Copying udfParams over them lets a caller's groupId
        // or roleName replace the null, and any extra udfParams entries are added as well.
        AbstractMap objectStringMap = AskAdditionHelpers.objectStringMap("groupId", null, "roleName", null);
        TaobaoHashMap taobaoHashMap = this.udfParams;
        if (taobaoHashMap != null) {
            objectStringMap.putAll(taobaoHashMap);
        }
        return objectStringMap;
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
