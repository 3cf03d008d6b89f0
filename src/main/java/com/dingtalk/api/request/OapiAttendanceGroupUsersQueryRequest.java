/*
 * Describes the call that lists the users of an attendance group, giving the base request class
 * its method name, call type, response type, HTTP method and reply class. Caller values kept in
 * udfParams are merged over four known keys in getTextParams. Before sending, check requires only
 * group_key.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceGroupUsersQueryResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.attendance.group.users.query request
 **/
public class OapiAttendanceGroupUsersQueryRequest extends BaseTaobaoRequest<OapiAttendanceGroupUsersQueryResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.attendance.group.users.query";
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	/**
	 * Default response type for this instance. Getter and setter below read and write this same
	 * field.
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
		// Four keys start as null: two from the helper call and two added by put. Any of them set
		// in udfParams is replaced by putAll below.
		TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("cursor", null, "group_key", null);
		txtParams.put("op_userid", null);
		txtParams.put("size", (Object) null);
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiAttendanceGroupUsersQueryResponse> getResponseClass() {
		return OapiAttendanceGroupUsersQueryResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// Only group_key is mandatory; cursor, op_userid and size may be left unset. A null
		// udfParams is tested as a missing value instead of raising a NullPointerException.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("group_key"), "groupKey");
	}

}
