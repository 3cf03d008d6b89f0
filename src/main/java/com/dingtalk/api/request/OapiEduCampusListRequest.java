/*
 * Builds the request for dingtalk.oapi.edu.campus.list in the same shape as the alumni request. It
 * has a fixed method name, call type oapi and response class, plus a public, settable response
 * type and HTTP method that default to dingtalk and POST.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduCampusListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

public class OapiEduCampusListRequest extends BaseTaobaoRequest<OapiEduCampusListResponse> {
	
	
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	public final String getTopApiCallType() {
		return "oapi";
	}

	public final String getTopResponseType() {
		return this.topResponseType;
	}

	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	public final Class<OapiEduCampusListResponse> getResponseClass() {
		return OapiEduCampusListResponse.class;
	}

	public final String getApiMethodName() {
		return "dingtalk.oapi.edu.campus.list";
	}
	
	/**
	 * Copies any user-defined parameters from the inherited udfParams into a fresh map, so each
	 * call returns a new map.
	 */
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = new TaobaoHashMap();
		
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	/**
	 * Performs no checks, so no ApiRuleException is raised here before sending.
	 */
	public final void check() throws ApiRuleException {
		
	}
}
