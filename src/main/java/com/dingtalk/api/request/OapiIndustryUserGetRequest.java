/*
 * Describes one call to the dingtalk.oapi.industry.user.get API: a fixed method name, call type
 * and response class, plus a response type and HTTP method that can be changed per instance. All
 * parameter values come from the inherited udfParams map, and check() requires that map to hold
 * both dept_id and userid.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiIndustryUserGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.industry.user.get request
 */
public class OapiIndustryUserGetRequest extends BaseTaobaoRequest<OapiIndustryUserGetResponse> {

	/**
	 * Defaults to "dingtalk" and is returned as-is by getTopResponseType.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	@Override
	public final String getTopResponseType() {
		return topResponseType;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return topHttpMethod;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.industry.user.get";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// The dept_id and userid values are always sent as null
		AbstractMap txtParams = AskAdditionHelpers.objectStringMap("dept_id", null, "userid", null);
		TaobaoHashMap udfParams = this.udfParams;
		// Copying the udf entries in after the seeded keys lets a supplied dept_id or userid
		// overwrite its null placeholder.
		if (udfParams != null) {
			txtParams.putAll(udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiIndustryUserGetResponse> getResponseClass() {
		return OapiIndustryUserGetResponse.class;
	}


	@Override
	public final void check() throws ApiRuleException {
		// Reads from udfParams rather than the text map, so a null map or a missing key fails
		// here; the error names the field "deptId".
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("dept_id"), "deptId");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
	}

}
