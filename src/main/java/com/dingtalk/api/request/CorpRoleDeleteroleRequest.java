/*
 * Describes one dingtalk.corp.role.deleterole call whose role id travels in the inherited
 * udfParams map. check() needs a non-empty role_id there before sending, and getTextParams()
 * builds the sent parameters from that same map. The other methods name the call, its response
 * class, and the editable HTTP method and response type.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.CorpRoleDeleteroleResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.corp.role.deleterole request
 */
public class CorpRoleDeleteroleRequest extends BaseTaobaoRequest<CorpRoleDeleteroleResponse> {
	

	public String topResponseType;
	public String topHttpMethod = "POST";

	@Override
	public final void check() throws ApiRuleException {
		// A null udfParams map becomes a null value here, so it counts as a missing roleId instead
		// of throwing a NullPointerException.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("role_id"), "roleId");

	}

	@Override
	public final Map<String, String> getTextParams() {
		Map<String, String> map = AskAdditionHelpers.singleEntryMap("role_id",
				null);
		if (this.udfParams != null) {
			// A role_id entry copied from udfParams replaces the null one seeded above.
			map.putAll(this.udfParams);
		}
		return map;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.corp.role.deleterole";
	}

	@Override
	public final Class<CorpRoleDeleteroleResponse> getResponseClass() {
		return CorpRoleDeleteroleResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "top";
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopHttpMethod(String method) {
		this.topHttpMethod = method;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopResponseType(String type) {
		this.topResponseType = type;
	}

}
