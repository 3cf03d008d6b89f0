/*
 * Describes one call of the DingTalk oapi method that lists public wiki groups. The request names
 * the method, builds its text parameters, checks the two required ones and gives the response
 * class to parse into. Transport settings start as POST with the "dingtalk" response type, and the
 * setters can change them.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiWikiGroupPublicListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiWikiGroupPublicListRequest extends BaseTaobaoRequest<OapiWikiGroupPublicListResponse> {

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.wiki.group.public.list";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The four known parameters get no value here. Only udfParams, which is merged last and so
        // wins on any shared key, can supply auth_code and role_type.
        TaobaoHashMap txtParams = AskAdditionHelpers.stringObjectMap("auth_code", null, "cursor", null);
        txtParams.put("role_type", (Object) null);
        txtParams.put("size", (Object) null);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiWikiGroupPublicListResponse> getResponseClass() {
        return OapiWikiGroupPublicListResponse.class;
    }

    @Override
    public final void check() throws ApiRuleException {
        // Each getTextParams call rebuilds the map, so both checks see the merged udfParams
        // values.
        RequestCheckUtils.checkNotEmpty(getTextParams().get("auth_code"), "authCode");
        RequestCheckUtils.checkNotEmpty(getTextParams().get("role_type"), "roleType");
    }

    /**
     * This field is public, so it can be changed directly as well as through setTopResponseType.
     */
    public String topResponseType = "dingtalk";

    public String topHttpMethod = "POST";

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }

    @Override
    public final String getTopHttpMethod() {
        return this.topHttpMethod;
    }

    @Override
    public final String getTopResponseType() {
        return this.topResponseType;
    }

    @Override
    public final void setTopHttpMethod(String method) {
        this.topHttpMethod = method;
    }

    @Override
    public final void setTopResponseType(String responseType) {
        this.topResponseType = responseType;
    }
}
