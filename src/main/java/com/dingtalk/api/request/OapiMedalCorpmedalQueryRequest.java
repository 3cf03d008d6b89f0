/*
 * Builds the request for the dingtalk.oapi.medal.corpmedal.query call on the TOP client. It
 * reports an "oapi" call type, a response type that defaults to "dingtalk" and an HTTP method that
 * defaults to POST, and binds replies to OapiMedalCorpmedalQueryResponse. Text parameters come
 * from getTextParams, which check() also reads before the request is sent.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMedalCorpmedalQueryResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.medal.corpmedal.query request
 */
public class OapiMedalCorpmedalQueryRequest extends BaseTaobaoRequest<OapiMedalCorpmedalQueryResponse> {

	public String topResponseType = "dingtalk";
	/**
	 * Each instance can change this default through setTopHttpMethod.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.medal.corpmedal.query";
	}
	
	@Override
	public final String getTopResponseType() {
		return topResponseType;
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
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
	
	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	
	@Override
	public final Map<String, String> getTextParams() {
		// The helper is given the keys "template_ids" and "userid", each paired with null.
		AbstractMap txtParams = AskAdditionHelpers.stringPairMap("template_ids", null, "userid", null);
		if (this.udfParams != null) {
			// udfParams are added after the base keys, so a user-defined "userid" replaces the
			// entry set above.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiMedalCorpmedalQueryResponse> getResponseClass() {
		return OapiMedalCorpmedalQueryResponse.class;
	}
	
	@Override
	public final void check() throws ApiRuleException {
		RequestCheckUtils.checkMaxListSize((String) null, 10, "templateIds");
		// The value is read from the merged map returned by getTextParams, so the check sees
		// whatever udfParams supplied.
		RequestCheckUtils.checkNotEmpty(this.getTextParams().get("userid"), "userid");
	}
	
}
