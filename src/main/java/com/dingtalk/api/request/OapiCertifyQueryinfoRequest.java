/*
 * Builds a call to dingtalk.oapi.certify.queryinfo for the inherited BaseTaobaoRequest, giving it
 * the method name, call type, HTTP method and response class. Its one parameter, userid, is held
 * in the inherited udfParams map: check rejects a request without it, and getTextParams merges it
 * into the returned map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiCertifyQueryinfoResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.certify.queryinfo request
 */
public class OapiCertifyQueryinfoRequest extends BaseTaobaoRequest<OapiCertifyQueryinfoResponse> {

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	/**
	 * These defaults are returned until a setter replaces them; the fields are public, so callers
	 * can also assign them directly.
	 */
	public String topResponseType="dingtalk";
	public String topHttpMethod="POST";

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.certify.queryinfo";
	}
	
	@Override
	public final Map<String, String> getTextParams() {
		// Starts from the helper's map for userid, then putAll copies every udfParams entry over
		// it, so a userid set there replaces the seeded value.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiCertifyQueryinfoResponse> getResponseClass() {
		return OapiCertifyQueryinfoResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// Passes null when udfParams was never created, so a request lacking userid fails here
		// with ApiRuleException.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
	}
	
}
