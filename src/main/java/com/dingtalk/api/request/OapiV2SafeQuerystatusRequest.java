/*
 * Describes a dingtalk.oapi.v2.safe.querystatus call for the base request class, with the oapi
 * call type, its response class and a POST default that the setter can change. The userid has to
 * be placed in udfParams before sending. check reads it from there, and getTextParams copies every
 * udfParams entry over the helper's userid map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiV2SafeQuerystatusResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.v2.safe.querystatus request
 */
public class OapiV2SafeQuerystatusRequest extends BaseTaobaoRequest<OapiV2SafeQuerystatusResponse> {
	
	

	@Override
	public final void check() throws ApiRuleException {
		
		// A null udfParams yields a null userid, which checkNotEmpty rejects with
		// ApiRuleException; an id of 65 characters fails the 64-character limit.
		final String userid = this.udfParams == null ? null : this.udfParams.get("userid");
		RequestCheckUtils.checkNotEmpty(userid, "userid");
		RequestCheckUtils.checkMaxLength(userid, 64, "userid");
		
	}

	@Override
	public final Map<String, String> getTextParams() {
		final Map<String, String> txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	public String topResponseType = "dingtalk";

	/**
	 * Defaults to POST; setTopHttpMethod replaces it.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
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
	public final String getApiMethodName() {
		return "dingtalk.oapi.v2.safe.querystatus";
	}

	@Override
	public final Class<OapiV2SafeQuerystatusResponse> getResponseClass() {
		return OapiV2SafeQuerystatusResponse.class;
	}

}
