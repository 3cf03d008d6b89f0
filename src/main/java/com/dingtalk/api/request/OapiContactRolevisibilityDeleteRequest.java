/*
 * Describes a POST call to dingtalk.oapi.contact.rolevisibility.delete. Fixed getters give the API
 * name, the call type and the response class. getTextParams() supplies role_id together with any
 * other entries held in the inherited udfParams map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiContactRolevisibilityDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiContactRolevisibilityDeleteRequest extends BaseTaobaoRequest<OapiContactRolevisibilityDeleteResponse> {

	public  String topResponseType  = "dingtalk";
	public  String topHttpMethod    = "POST";

	@Override
	public final String getTopResponseType() {
		return topResponseType ;
	}
	@Override
	public final void setTopResponseType(String value) {
		topResponseType  = value;
	}
	@Override
	public final String getTopHttpMethod() {
		return topHttpMethod;
	}
	@Override
	public final void setTopHttpMethod(String value) {
		topHttpMethod = value;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}
	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.contact.rolevisibility.delete";
	}

	/**
	 * Nothing is validated here, so a request without role_id is sent unchecked.
	 */
	@Override
	public final void check() throws ApiRuleException {
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Entries the caller set in udfParams are merged over the helper's map, so a role_id given
		// there replaces the helper's entry.
		Map map = AskAdditionHelpers.singleEntryMap("role_id", null);
		if (this.udfParams != null) {
			map.putAll(this.udfParams);
		}
		return map;
    }

	@Override
	public final Class<OapiContactRolevisibilityDeleteResponse> getResponseClass() {
		return OapiContactRolevisibilityDeleteResponse.class;
	}

}
