/*
 * Describes one dingtalk.oapi.blackboard.listtopten call: it reports POST and a dingtalk response
 * format by default, binds replies to OapiBlackboardListtoptenResponse, and reads userid only from
 * user-defined parameters, which check() demands.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiBlackboardListtoptenResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiBlackboardListtoptenRequest extends BaseTaobaoRequest<OapiBlackboardListtoptenResponse> {
	
	/**
	 * Public and mutable, so both the setters and direct assignment change what the client sends.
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
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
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
		return "dingtalk.oapi.blackboard.listtopten";
	}

	@Override
	public final Map<String, String> getTextParams() {
		AbstractMap<String, String> map = AskAdditionHelpers.stringEntryMap(
			"userid", null
		);
		// Entries are copied after the userid entry, so a userid given here overrides the null
		// passed above.
		if (this.udfParams != null) {
			map.putAll(this.udfParams);
		}
		return map;
	}

	@Override
	public final Class<OapiBlackboardListtoptenResponse> getResponseClass() {
		return OapiBlackboardListtoptenResponse.class;
	}


	@Override
	public final void check() throws ApiRuleException {
		// Rejects the request when udfParams is absent or its userid is empty, since no field
		// carries userid.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
	}
	

}
