/*
 * Describes the dingtalk.oapi.microapp.visible_scopes call to the Taobao SDK client, which reads
 * the method name, call type, HTTP method and response class from these overrides, sends the map
 * from getTextParams and parses the reply into OapiMicroappVisibleScopesResponse.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMicroappVisibleScopesResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.microapp.visible_scopes request
 */
public class OapiMicroappVisibleScopesRequest extends BaseTaobaoRequest<OapiMicroappVisibleScopesResponse> {

	/**
	 * No checks run before sending, so a request without agentId goes out unchanged.
	 */
	@Override
	public final void check() throws ApiRuleException {
		
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.microapp.visible_scopes";
	}

	public String topResponseType = "dingtalk";

	/**
	 * Public and also replaceable through setTopHttpMethod; defaults to POST.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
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
	public final void setTopHttpMethod(String httpMethod) {
		this.topHttpMethod = httpMethod;
	}

	@Override
	public final void setTopResponseType(String responseType) {
		this.topResponseType = responseType;
	}

	@Override
	public final Class<OapiMicroappVisibleScopesResponse> getResponseClass() {
		return OapiMicroappVisibleScopesResponse.class;
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Starts from the helper's map for agentId with a null value; udfParams are copied on top,
		// so an agentId set there replaces the null.
		AbstractMap txtParams = AskAdditionHelpers.singleEntryMap("agentId", null);
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}
}
