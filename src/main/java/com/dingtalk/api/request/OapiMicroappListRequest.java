/*
 * Represents the dingtalk.oapi.microapp.list call, which seeds no named parameters of its own.
 * getTextParams starts from an empty TaobaoHashMap, so the text parameters are exactly the
 * user-defined ones. The inherited sending code takes the verb and response type from the two
 * public fields below.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

public class OapiMicroappListRequest extends BaseTaobaoRequest<OapiMicroappListResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
        
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.list";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Nothing is pre-seeded, so with udfParams null the returned map is empty.
        TaobaoHashMap txtParams = new TaobaoHashMap();
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappListResponse> getResponseClass() {
        return OapiMicroappListResponse.class;
    }


    /**
     * POST by default and changeable per instance through setTopHttpMethod.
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
