/*
 * Describes a call to the dingtalk.oapi.org.union.branch.get API, whose reply is parsed as
 * OapiOrgUnionBranchGetResponse. It declares no parameters of its own, so the text parameters it
 * reports are only whatever udfParams holds.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiOrgUnionBranchGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.org.union.branch.get
 */
public class OapiOrgUnionBranchGetRequest extends BaseTaobaoRequest<OapiOrgUnionBranchGetResponse> {

	/**
	 * No rules are checked here, so this never throws ApiRuleException, whatever state the request
	 * is in.
	 */
	@Override
	public final void check() throws ApiRuleException{
	}

	public String topResponseType = "dingtalk";

	/**
	 * Defaults to POST; because the field is public, it can be changed directly as well as through
	 * setTopHttpMethod.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.org.union.branch.get";
	}

	@Override
	public final Class<OapiOrgUnionBranchGetResponse> getResponseClass() {
		return OapiOrgUnionBranchGetResponse.class;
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
		// A new map is built on each call and filled only from udfParams; when udfParams is null,
		// the result is empty rather than null.
		TaobaoHashMap txtParams = new TaobaoHashMap();
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}
		
}
