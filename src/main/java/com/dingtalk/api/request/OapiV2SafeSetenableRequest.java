/*
 * Describes a dingtalk.oapi.v2.safe.setenable call for the base request class, returning the oapi
 * call type, the method name and the response class, with POST as the changeable default method.
 * The userid lives only in udfParams. check validates it there, then getTextParams overlays all
 * udfParams entries on the helper's userid map, so a caller's userid replaces the null one.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiV2SafeSetenableResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.v2.safe.setenable request
 */
public class OapiV2SafeSetenableRequest extends BaseTaobaoRequest<OapiV2SafeSetenableResponse> {
	
	

	@Override
	public final void check() throws ApiRuleException {
		
		// With no udfParams the userid is null and checkNotEmpty throws ApiRuleException;
		// checkMaxLength then allows at most 64 characters.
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

	/**
	 * Default response type; setTopResponseType can overwrite it.
	 */
	public String topResponseType = "dingtalk";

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
		return "dingtalk.oapi.v2.safe.setenable";
	}

	@Override
	public final Class<OapiV2SafeSetenableResponse> getResponseClass() {
		return OapiV2SafeSetenableResponse.class;
	}

}
