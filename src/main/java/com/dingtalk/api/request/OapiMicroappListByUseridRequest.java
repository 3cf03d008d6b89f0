/*
 * Builds the dingtalk.oapi.microapp.list_by_userid call, the only request among these that
 * defaults to GET. getTextParams seeds a userid key through a helper and then layers user-defined
 * parameters on top. Because check does nothing, the userid value is only what the caller put into
 * udfParams.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappListByUseridResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiMicroappListByUseridRequest extends BaseTaobaoRequest<OapiMicroappListByUseridResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
        
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.list_by_userid";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Each call makes a fresh map, so changes to the returned map do not carry into the next
        // call.
        AbstractMap<String, String> txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
        if (udfParams != null) {
            // A userid added by the caller overwrites the seeded null entry because putAll runs
            // after seeding.
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappListByUseridResponse> getResponseClass() {
        return OapiMicroappListByUseridResponse.class;
    }


    /**
     * GET here, unlike the POST default of the sibling requests; getTopHttpMethod returns this
     * field as it currently stands.
     */
    public String httpMethod = "GET";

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
