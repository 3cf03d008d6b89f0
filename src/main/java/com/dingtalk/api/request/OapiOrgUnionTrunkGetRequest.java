/*
 * Describes a call to the dingtalk.oapi.org.union.trunk.get API, whose reply is parsed as
 * OapiOrgUnionTrunkGetResponse. Apart from the API name and response type, it matches the branch
 * request: it has no fields of its own, and its text parameters come only from udfParams.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiOrgUnionTrunkGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.org.union.trunk.get
 */
public class OapiOrgUnionTrunkGetRequest extends BaseTaobaoRequest<OapiOrgUnionTrunkGetResponse> {

	/**
	 * The body is empty, so validation always passes and no ApiRuleException is raised.
	 */
	@Override
	public final void check() throws ApiRuleException{
	}

	/**
	 * Starts as "dingtalk"; being public, it can be overwritten without calling
	 * setTopResponseType, and getTopResponseType returns whatever it last held.
	 */
	public String topResponseType = "dingtalk";

	public String topHttpMethod = "POST";

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.org.union.trunk.get";
	}

	@Override
	public final Class<OapiOrgUnionTrunkGetResponse> getResponseClass() {
		return OapiOrgUnionTrunkGetResponse.class;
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
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final Map<String, String> getTextParams(){
		// Each call returns a fresh copy holding the udfParams entries, or an empty map if
		// udfParams is null.
		TaobaoHashMap txtParams = new TaobaoHashMap();
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}
		
}
