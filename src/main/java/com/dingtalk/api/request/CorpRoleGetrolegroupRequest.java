/*
 * Describes one dingtalk.corp.role.getrolegroup call whose group id is read from the inherited
 * udfParams map. Callers put group_id there, check() rejects it when empty, and getTextParams()
 * copies the same map into the parameters sent. The remaining methods report the call name, the
 * response class, and the changeable HTTP method and response type.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.CorpRoleGetrolegroupResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.corp.role.getrolegroup request
 */
public class CorpRoleGetrolegroupRequest extends
		BaseTaobaoRequest<CorpRoleGetrolegroupResponse> {
	

	public String topResponseType;
	public String topHttpMethod = "POST";

	@Override
	public final void check() throws ApiRuleException {
		// When udfParams is null, null is passed on, so the failure names groupId instead of
		// throwing a NullPointerException.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("group_id"), "groupId");

	}

	@Override
	public final Map<String, String> getTextParams() {
		Map<String, String> map = AskAdditionHelpers.singleEntryMap("group_id",
				null);
		if (this.udfParams != null) {
			// Any group_id given in udfParams replaces the null value seeded under that key.
			map.putAll(this.udfParams);
		}
		return map;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.corp.role.getrolegroup";
	}

	@Override
	public final Class<CorpRoleGetrolegroupResponse> getResponseClass() {
		return CorpRoleGetrolegroupResponse.class;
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
