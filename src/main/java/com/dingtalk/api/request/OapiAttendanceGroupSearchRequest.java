/*
 * Describes the attendance group search call to the base request class: its method name, call
 * type, response type, HTTP method and reply class. Parameters live in the inherited udfParams
 * map. getTextParams merges them over a fixed key set, and check insists on group_name and
 * op_user_id.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceGroupSearchResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.attendance.group.search request
 **/
public class OapiAttendanceGroupSearchRequest extends BaseTaobaoRequest<OapiAttendanceGroupSearchResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.attendance.group.search";
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	/**
	 * Per-instance default. Being public and non-static, it can be changed directly or through
	 * setTopResponseType without affecting other requests.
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
	public final Map<String, String> getTextParams() {
		// Seeds both known keys with null. Entries already set in udfParams are copied on top, and
		// putAll overwrites equal keys, so a caller value always wins over the seeded null.
		TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("group_name", null, "op_user_id", null);
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiAttendanceGroupSearchResponse> getResponseClass() {
		return OapiAttendanceGroupSearchResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// When udfParams is null the ternary passes null instead of dereferencing the map, so an
		// unset request is checked as a missing groupName rather than failing with a
		// NullPointerException.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("group_name"), "groupName");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_user_id"), "opUserId");
	}

}
