/*
 * Describes a dingtalk.oapi.v2.department.listsubid call for the base request class. It supplies
 * the API method name, the response class, the oapi call type and a POST default. It builds the
 * text parameters from a dept_id entry, overlaid with the caller's udfParams.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiV2DepartmentListsubidResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.v2.department.listsubid request
 */
public class OapiV2DepartmentListsubidRequest extends BaseTaobaoRequest<OapiV2DepartmentListsubidResponse> {
	
	

	/**
	 * No rule is enforced here, so a request with no dept_id still passes the check.
	 */
	@Override
	public final void check() throws ApiRuleException {
		
		
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Starts from the helper's dept_id map with a null value; putAll then lets a
		// caller-supplied dept_id replace it.
		final Map<String, String> txtParams = AskAdditionHelpers.singleEntryMap("dept_id", null);
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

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
		return "dingtalk.oapi.v2.department.listsubid";
	}

	@Override
	public final Class<OapiV2DepartmentListsubidResponse> getResponseClass() {
		return OapiV2DepartmentListsubidResponse.class;
	}

}
