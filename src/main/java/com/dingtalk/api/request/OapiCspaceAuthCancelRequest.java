/*
 * Describes the dingtalk.oapi.cspace.auth.cancel call for the Taobao request client. Parameters
 * live in the inherited udfParams map. check() requires agent_id and isv_code to be non-empty
 * before sending. getTextParams() builds the parameter map sent over the wire. The response type
 * and HTTP method can be changed through their setters.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiCspaceAuthCancelResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.cspace.auth.cancel request
 */
public class OapiCspaceAuthCancelRequest extends BaseTaobaoRequest<OapiCspaceAuthCancelResponse> {

	/**
	 * Default response type, returned by getTopResponseType() unless setTopResponseType() replaces
	 * it.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	@Override
	public final void check() throws ApiRuleException {
		// A null udfParams map gives checkNotEmpty a null, so it fails the same way as a missing
		// key.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("agent_id"), "agentId");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("isv_code"), "isvCode");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.cspace.auth.cancel";
	}

	@Override
	public final Class<OapiCspaceAuthCancelResponse> getResponseClass() {
		return OapiCspaceAuthCancelResponse.class;
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Starts from a map naming both keys; udfParams is copied over it afterwards.
		AbstractMap txtParams = AskAdditionHelpers.objectStringMap("agent_id", null, "isv_code", null);
		if (this.udfParams != null) {
			// Entries with the same key replace the seeded ones.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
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
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

}
