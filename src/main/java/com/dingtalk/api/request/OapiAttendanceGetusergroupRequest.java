/*
 * Describes a request for the attendance getusergroup API method. It validates that a userid is
 * present, then builds text parameters from udfParams. The response type and HTTP method live in
 * mutable public fields, defaulting to dingtalk and POST.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceGetusergroupResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiAttendanceGetusergroupRequest extends BaseTaobaoRequest<OapiAttendanceGetusergroupResponse> {



	@Override
	public final void check() throws ApiRuleException {
		// The null guard passes null when udfParams is absent, so validation reports userid as
		// missing instead of throwing a NullPointerException.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.attendance.getusergroup";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Seeds the map with a userid key whose value is null.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
		if(this.udfParams != null) {
			// Caller-set udfParams entries, including userid, replace the seeded entries.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiAttendanceGetusergroupResponse> getResponseClass() {
		return OapiAttendanceGetusergroupResponse.class;
	}

	/**
	 * These fields are public, so they can be changed directly or through the setters below.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}
}
