/*
 * Describes the dingtalk.oapi.microapp.delete call as a request object that the inherited Taobao
 * request machinery reads before sending. That machinery gets the method name, text parameters,
 * response class, call type, HTTP verb and response type from these overrides. The parameter map
 * is rebuilt on each getTextParams call from an agentId key plus any user-defined parameters.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiMicroappDeleteRequest extends BaseTaobaoRequest<OapiMicroappDeleteResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
        
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.delete";
    }

    @Override
    public final Map<String, String> getTextParams() {
        AbstractMap<String, String> txtParams = AskAdditionHelpers.singleEntryMap("agentId", null);
        // udfParams is copied last, so a user-supplied agentId replaces the null value seeded
        // above.
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappDeleteResponse> getResponseClass() {
        return OapiMicroappDeleteResponse.class;
    }


    /**
     * Public and mutable: setTopHttpMethod or direct assignment changes the verb used for this
     * instance only.
     */
    public String httpMethod = "POST";

    public String responseType = "dingtalk";

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }



    @Override
    public final String getTopHttpMethod() {
        return this.httpMethod;
    }

    @Override
    public final void setTopHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }


    @Override
    public final String getTopResponseType() {
        return this.responseType;
    }

    @Override
    public final void setTopResponseType(String responseType) {
        this.responseType = responseType;
    }
}
