/*
 * Describes a DingTalk "oapi" call that lists an attendance group's members. check requires
 * group_id and op_user_id in udfParams, and getTextParams sends every udfParams entry. The
 * response type and HTTP method start as "dingtalk" and POST and can be changed through the
 * setters.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceGroupMemberListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiAttendanceGroupMemberListRequest extends BaseTaobaoRequest<OapiAttendanceGroupMemberListResponse> {
    public String topResponseType = "dingtalk";
    public String topHttpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // A null udfParams is passed on as a null value, so a request with no parameters at all
        // fails the check too.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("group_id"), "groupId");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_user_id"), "opUserId");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.attendance.group.member.list";
    }

    @Override
    public final Class<OapiAttendanceGroupMemberListResponse> getResponseClass() {
        return OapiAttendanceGroupMemberListResponse.class;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The cursor, group_id and op_user_id keys are seeded with null. putAll runs afterwards,
        // so any value the caller set replaces its seed.
        TaobaoHashMap txtParams = AskAdditionHelpers.pairEntryMap("cursor", null, "group_id", null);
        txtParams.put("op_user_id", null);
        if (this.udfParams != null) {
              txtParams.putAll(this.udfParams);
        }

        return txtParams;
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
    public final String getTopResponseType() {
        return this.topResponseType;
    }

    @Override
    public final void setTopHttpMethod(String httpMethod) {
        // Nothing here checks the value. Whatever string is given is returned as is by
        // getTopHttpMethod.
        this.topHttpMethod = httpMethod;
    }

    @Override
    public final void setTopResponseType(String responseType) {
        this.topResponseType = responseType;
    }
}
