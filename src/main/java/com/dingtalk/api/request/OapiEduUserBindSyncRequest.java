/*
 * Describes one dingtalk.oapi.edu.user.bind.sync call, giving the client its method name, response
 * class, HTTP method and text parameters. The user id has no field of its own: it must be put into
 * the inherited udfParams under user_id, where both check() and getTextParams() look for it.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduUserBindSyncResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.edu.user.bind.sync request
 */
public class OapiEduUserBindSyncRequest extends BaseTaobaoRequest<OapiEduUserBindSyncResponse> {
	

	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";
	

	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}
	public final String getTopResponseType() {
		return this.topResponseType;
	}
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	
	public final String getTopApiCallType() {
		return "oapi";
	}
	

	public final String getApiMethodName() {
		return "dingtalk.oapi.edu.user.bind.sync";
	}
	

	public final Map<String, String> getTextParams() {
		Map<String, String> txtParams = AskAdditionHelpers.stringEntryMap("user_id", null);		
		if(this.udfParams != null) {
			// Applied after the helper map is built, so a user_id from udfParams overrides the
			// helper's entry for the same key.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	public final Class<OapiEduUserBindSyncResponse> getResponseClass() {
		return OapiEduUserBindSyncResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {		
		// Rejects the request when udfParams is null or user_id is missing or empty, reporting it
		// as userId.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("user_id"), "userId");
		
	}
	
}
