/*
 * Builds one call to the dingtalk.oapi.impaas.group.getbydeptid endpoint for the shared request
 * base class. check runs validation, getTextParams supplies the parameters to send, and the other
 * overrides report the method name, response class, call type, response type and HTTP method. The
 * response type and HTTP method live in public mutable fields, so setter calls change what the
 * getters report afterwards.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiImpaasGroupGetbydeptidResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.impaas.group.getbydeptid request
 * 
 */
public class OapiImpaasGroupGetbydeptidRequest extends BaseTaobaoRequest<OapiImpaasGroupGetbydeptidResponse> {
	
	

	@Override
	public final void check() throws ApiRuleException {
		// no department id is held, so this check always rejects the request
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("dept_id"), "deptId");
		
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.impaas.group.getbydeptid";
	}

	@Override
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.singleEntryMap("dept_id", null);
		if(this.udfParams != null) {
			// User-defined parameters are copied in after the helper's dept_id entry; when
			// udfParams is null, only the helper's map is returned.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiImpaasGroupGetbydeptidResponse> getResponseClass() {
		return OapiImpaasGroupGetbydeptidResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}
	
	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
	public String topResponseType = "dingtalk";

	public String topHttpMethod = "POST";

}
