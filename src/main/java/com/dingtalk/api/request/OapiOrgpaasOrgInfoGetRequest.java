/*
 * Describes a call to the dingtalk.oapi.orgpaas.org.info.get API, whose reply is parsed as
 * OapiOrgpaasOrgInfoGetResponse. It has no request fields of its own; the text parameters it
 * exposes come solely from udfParams, and the HTTP method and response type default to POST and
 * "dingtalk".
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiOrgpaasOrgInfoGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.orgpaas.org.info.get
 */
public class OapiOrgpaasOrgInfoGetRequest extends BaseTaobaoRequest<OapiOrgpaasOrgInfoGetResponse> {

	/**
	 * No checks are made, so any request passes validation unchanged.
	 */
	@Override
	public final void check() throws ApiRuleException{
	}

	public String topResponseType = "dingtalk";

	/**
	 * Public and mutable; getTopHttpMethod reports whatever value was last assigned here or via
	 * the setter.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.orgpaas.org.info.get";
	}

	@Override
	public final Class<OapiOrgpaasOrgInfoGetResponse> getResponseClass() {
		return OapiOrgpaasOrgInfoGetResponse.class;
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
		// A new map is built per call, so changes made to the returned map do not alter this
		// request; it stays empty when udfParams is null.
		TaobaoHashMap txtParams = new TaobaoHashMap();
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}
		
}
