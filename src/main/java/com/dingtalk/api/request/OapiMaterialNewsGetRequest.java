/*
 * Describes a call to dingtalk.oapi.material.news.get using the same pattern as the other
 * requests. The method name, call type and response class are fixed, and the response type and
 * HTTP method are overridable fields. getTextParams seeds media_id and unionid and merges
 * user-defined parameters over them. check reads udfParams directly instead of the merged map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMaterialNewsGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.material.news.get request
 */
public class OapiMaterialNewsGetRequest extends BaseTaobaoRequest<OapiMaterialNewsGetResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.material.news.get";
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	public String responseType = "dingtalk";
	@Override
	public final String getTopResponseType() {
		return this.responseType;
	}
	@Override
	public final void setTopResponseType(String responseType) {
		this.responseType = responseType;
	}
	

	/**
	 * Public default of POST, which can be replaced directly or through setTopHttpMethod.
	 */
	public String httpMethod = "POST";

	@Override
	public final String getTopHttpMethod() {
		return this.httpMethod;
	}

	@Override
	public final void setTopHttpMethod(String method) {
		this.httpMethod = method;
	}

	@Override
	public final Map<String, String> getTextParams() {
		// A new map is built on every call, seeded from media_id and unionid, each paired with
		// null.
		AbstractMap txtParams = AskAdditionHelpers.stringPairMap("media_id", null, "unionid", null);
		if(this.udfParams != null) {
			// Copied after seeding, so user values under media_id or unionid replace the seeded
			// entries.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiMaterialNewsGetResponse> getResponseClass() {
		return OapiMaterialNewsGetResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// Looks only at udfParams. When no user parameters exist, null is passed for both checks.
		// mediaId is the name reported when the check fails.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("media_id"), "mediaId");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("unionid"), "unionid");
	}

}
