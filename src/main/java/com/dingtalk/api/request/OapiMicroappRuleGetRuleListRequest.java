/*
 * Defines the dingtalk.oapi.microapp.rule.get_rule_list call, keyed by agentId and userid.
 * getTextParams gets a TaobaoHashMap from a helper seeded with those two keys. It then merges any
 * user-defined parameters on top. No local validation runs before the inherited sending code takes
 * the map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappRuleGetRuleListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiMicroappRuleGetRuleListRequest extends BaseTaobaoRequest<OapiMicroappRuleGetRuleListResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
        
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.rule.get_rule_list";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The helper returns a TaobaoHashMap, which matters because putAll below must accept the
        // caller's String map.
        TaobaoHashMap txtParams = AskAdditionHelpers.objectStringMap("agentId", null, "userid", null);
        if (udfParams != null) {
            // If udfParams holds userid, for example, its value replaces the seeded null; keys not
            // seeded are added alongside.
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappRuleGetRuleListResponse> getResponseClass() {
        return OapiMicroappRuleGetRuleListResponse.class;
    }


    /**
     * Default verb is POST; getTopHttpMethod reports whatever value this field holds at send time.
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
