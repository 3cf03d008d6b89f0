/*
 * Models the dingtalk.oapi.microapp.rule.delete call, whose parameter map starts with two keys,
 * agentId and ruleId. User-defined parameters are merged over those two keys each time
 * getTextParams runs. The inherited request code then reads the verb, response type and call type
 * from the overrides below.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappRuleDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiMicroappRuleDeleteRequest extends BaseTaobaoRequest<OapiMicroappRuleDeleteResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
        
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.rule.delete";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Both keys are seeded with null values; a caller wanting real values supplies them in
        // udfParams, which overwrite these entries on putAll.
        AbstractMap<String, String> txtParams = AskAdditionHelpers.pairEntryMap("agentId", null, "ruleId", null);
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappRuleDeleteResponse> getResponseClass() {
        return OapiMicroappRuleDeleteResponse.class;
    }


    /**
     * POST unless setTopHttpMethod changes it; the field is public, so code outside this class can
     * change it directly as well.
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
