/*
 * Describes the dingtalk.oapi.rhino.cooperation.carrier.get call as a request object. The response
 * type and HTTP method start as "dingtalk" and POST and can be replaced through their setters,
 * while the call type and API name are fixed. getTextParams builds the parameter map from
 * carrier_id, tenant_id and userid, then adds any user-defined parameters. check performs no
 * validation.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRhinoCooperationCarrierGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.rhino.cooperation.carrier.get request
 * 
 */
public class OapiRhinoCooperationCarrierGetRequest extends BaseTaobaoRequest<OapiRhinoCooperationCarrierGetResponse> {
	
	public String topResponseType = "dingtalk";

	public String topHttpMethod = "POST";

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final String getTopApiCallType() {
		// Unlike the response type and HTTP method, the call type has no setter and stays "oapi".
		return "oapi";
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopHttpMethod(String method) {
		this.topHttpMethod = method;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.rhino.cooperation.carrier.get";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// all request parameters are sent without values
		TaobaoHashMap txtParams = AskAdditionHelpers.objectStringMap("carrier_id", null, "tenant_id", null);
		txtParams.put("userid", null);
		// User-defined parameters are added last, so one with the key carrier_id, tenant_id or
		// userid replaces the fixed entry. When no such parameters were set, the map keeps only
		// the three fixed keys.
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiRhinoCooperationCarrierGetResponse> getResponseClass() {
		return OapiRhinoCooperationCarrierGetResponse.class;
	}

	/**
	 * With an empty body, this check never throws ApiRuleException.
	 */
	@Override
	public final void check() throws ApiRuleException {
		
	}
	
}
