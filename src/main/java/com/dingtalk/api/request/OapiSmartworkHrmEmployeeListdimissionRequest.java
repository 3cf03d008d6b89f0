/*
 * Describes one call to the DingTalk open API method named below, supplying what a
 * BaseTaobaoRequest needs to send it: the method name, a text parameter map, the response format,
 * the call type, the HTTP verb and the response class to parse into. The format and verb are held
 * in mutable fields, so callers can change them before sending.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiSmartworkHrmEmployeeListdimissionResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiSmartworkHrmEmployeeListdimissionRequest extends BaseTaobaoRequest<OapiSmartworkHrmEmployeeListdimissionResponse> {


	public final void check() throws ApiRuleException {
		// The list value checked against the 50-entry limit is passed as null.
		RequestCheckUtils.checkMaxListSize((String) null, 50, "useridList");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.smartwork.hrm.employee.listdimission";
	}

	@Override
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("userid_list", null);
		// User-defined parameters are added after userid_list, so one with the same key replaces
		// that entry.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	/**
	 * Default format, which setTopResponseType replaces.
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
	public final Class<OapiSmartworkHrmEmployeeListdimissionResponse> getResponseClass() {
		return OapiSmartworkHrmEmployeeListdimissionResponse.class;
	}

}
