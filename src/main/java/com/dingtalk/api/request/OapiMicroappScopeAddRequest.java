/*
 * Builds the dingtalk.oapi.microapp.scope.add call, the only request here whose check method
 * validates anything. getTextParams seeds agentid and userid_list into a TaobaoHashMap and merges
 * user-defined parameters over them. check then reads that same merged map, so validation reflects
 * exactly what getTextParams would send.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappScopeAddResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiMicroappScopeAddRequest extends BaseTaobaoRequest<OapiMicroappScopeAddResponse> {
    
    

    @Override
    public final void check() throws ApiRuleException {
				// check depends on getTextParams, so any key renamed there must also be renamed in
				// the lookups below.
				Map<String, String> params = getTextParams();
				// The second argument is the name reported in the ApiRuleException, which is why
				// useridList differs from the key userid_list.
				RequestCheckUtils.checkNotEmpty(params.get("agentid"), "agentid");
				RequestCheckUtils.checkNotEmpty(params.get("userid_list"), "useridList");
				// Caps the list at 999 entries, so a userid_list of 1000 ids fails here before any
				// request is sent.
				RequestCheckUtils.checkMaxListSize(params.get("userid_list"), 999, "useridList");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.microapp.scope.add";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Lowercase agentid here, unlike the agentId key in the other microapp requests; check
        // looks up this exact spelling.
        TaobaoHashMap txtParams = AskAdditionHelpers.objectStringMap("agentid", null, "userid_list", null);
        if (udfParams != null) {
            txtParams.putAll(udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<OapiMicroappScopeAddResponse> getResponseClass() {
        return OapiMicroappScopeAddResponse.class;
    }


    /**
     * POST by default, replaceable through setTopHttpMethod.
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
