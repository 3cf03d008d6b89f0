/*
 * Represents the dingtalk.oapi.microapp.update call, which carries the most seeded keys of these
 * requests: agentId and six app fields. getTextParams creates the map through a helper, adds the
 * remaining keys one by one, and merges user-defined parameters last. check is empty, so none of
 * the seven keys is required locally.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappUpdateResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiMicroappUpdateRequest extends BaseTaobaoRequest<OapiMicroappUpdateResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
        
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.update";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The helper seeds two keys, and the five put calls below bring the map to seven keys
        // before any user parameters.
        TaobaoHashMap txtParams = AskAdditionHelpers.objectStringMap("agentId", null, "appDesc", null);
        txtParams.put("appIcon", null);
        txtParams.put("appName", null);
        txtParams.put("homepageUrl", null);
        txtParams.put("ompLink", null);
        txtParams.put("pcHomepageUrl", null);
        // Only keys present in udfParams get non-null values; for example, setting just appName
        // leaves the other six entries null.
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappUpdateResponse> getResponseClass() {
        return OapiMicroappUpdateResponse.class;
    }


    /**
     * POST by default; the public field lets callers switch it per instance.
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
