/*
 * Describes one call to the "dingtalk.oapi.service.get_permanent_code" method for the request
 * client: it names the method, the response class to parse into, the "oapi" call type and an HTTP
 * method and response type that callers may change. Its text parameters come from a map seeded
 * with a tmp_auth_code key, with any user-defined parameters copied over it.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiServiceGetPermanentCodeResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiServiceGetPermanentCodeRequest extends BaseTaobaoRequest<OapiServiceGetPermanentCodeResponse> {

    public String topResponseType     = "dingtalk";
    public String topHttpMethod       = "POST";

    /**
     * Performs no validation, so a missing tmp_auth_code is not caught before sending.
     */
    @Override
    public final void check() throws ApiRuleException {
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.service.get_permanent_code";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The map starts from a helper keyed on tmp_auth_code; the real value has to arrive
        // through udfParams.
        AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("tmp_auth_code", null);
        // Guarded because udfParams may be null; when it holds tmp_auth_code, putAll replaces the
        // seeded entry with that value.
        if (null != this.udfParams) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiServiceGetPermanentCodeResponse> getResponseClass() {
        return OapiServiceGetPermanentCodeResponse.class;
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
