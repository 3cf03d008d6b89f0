/*
 * Describes the call that removes users from an attendance group, giving the base request class
 * its method name, call type, response type, HTTP method and reply class. Parameters set in
 * udfParams overwrite three seeded keys in getTextParams. check requires group_key and
 * user_id_list before the request is sent.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceGroupUsersRemoveResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.attendance.group.users.remove request
 **/
public class OapiAttendanceGroupUsersRemoveRequest extends BaseTaobaoRequest<OapiAttendanceGroupUsersRemoveResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.attendance.group.users.remove";
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	public String topResponseType = "dingtalk";

	/**
	 * Defaults to POST. The field is not static, so setTopHttpMethod changes it for this instance
	 * only.
	 */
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
		// Seeds group_key, op_userid and user_id_list with null values. Caller entries from
		// udfParams then replace them, since putAll overwrites matching keys.
		TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("group_key", null, "op_userid", null);
		txtParams.put("user_id_list", null);
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiAttendanceGroupUsersRemoveResponse> getResponseClass() {
		return OapiAttendanceGroupUsersRemoveResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// The group key is checked before the user list, so when both are missing the groupKey
		// error is raised first. A null udfParams is handled as an absent value.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("group_key"), "groupKey");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("user_id_list"), "userIdList");
		RequestCheckUtils.checkMaxListSize((String) null, 100, "userIdList");
	}

}
