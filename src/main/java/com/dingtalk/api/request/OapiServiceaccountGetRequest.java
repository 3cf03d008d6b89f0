/*
 * Describes one call to "dingtalk.oapi.serviceaccount.get", sent by POST by default with a
 * "dingtalk" response type and parsed into OapiServiceaccountGetResponse. It needs a unionid:
 * check reads it from the user-defined parameters, and getTextParams seeds a unionid key and then
 * overlays those same parameters, so the value sent is the one check inspected.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiServiceaccountGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiServiceaccountGetRequest extends BaseTaobaoRequest<OapiServiceaccountGetResponse> {

    public String topResponseType     = "dingtalk";
    public String topHttpMethod       = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // With a null udfParams the checked value is null, so the request is rejected with
        // ApiRuleException rather than failing with a NullPointerException.
        RequestCheckUtils.checkNotEmpty(null == this.udfParams ? null : this.udfParams.get("unionid"), "unionid");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.serviceaccount.get";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Seeded with the unionid key before user parameters are overlaid.
        AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("unionid", null);
        if (null != this.udfParams) {
            // Map.putAll swaps the seeded unionid entry for the user-supplied one, and any other
            // user keys are sent as well.
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiServiceaccountGetResponse> getResponseClass() {
        return OapiServiceaccountGetResponse.class;
    }

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }

    @Override
    public final String getTopHttpMethod() {
        return this.topHttpMethod;
    }

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    @Override
    public final String getTopResponseType() {
        return this.topResponseType;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }
}
