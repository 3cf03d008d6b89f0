/*
 * Describes dingtalk.oapi.role.list, a paging call whose offset and size parameters are both
 * optional. check enforces nothing, and getTextParams sends whatever udfParams holds over those
 * two null-seeded keys. The method and format default to POST and dingtalk in public fields.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiRoleListRequest extends BaseTaobaoRequest<OapiRoleListResponse> {
    public String responseFormat = "dingtalk";
    public String httpMethod = "POST";

    /**
     * No parameter is required, so this never throws, even when udfParams is null or empty.
     */
    @Override
    public final void check() throws ApiRuleException {
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.role.list";
    }

    @Override
    public final Class<OapiRoleListResponse> getResponseClass() {
        return OapiRoleListResponse.class;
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
        // offset and size start as null. Values put in udfParams replace them, and both stay null
        // if the caller set neither.
        AbstractMap pairEntryMap = AskAdditionHelpers.pairEntryMap("offset", null, "size", null);
        TaobaoHashMap taobaoHashMap = this.udfParams;
        if (taobaoHashMap != null) {
            pairEntryMap.putAll(taobaoHashMap);
        }
        return pairEntryMap;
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
