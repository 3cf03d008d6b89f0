/*
 * Describes one call to the dingtalk.oapi.attendance.vacation.quota.list method, with leave_code,
 * offset, op_userid, size and userids taken from udfParams. check() requires each of those five
 * entries to be non-empty and also runs range and list-size checks on offset, size and userids.
 * getTextParams() lays down the five keys first and then overlays all of udfParams, so caller
 * values win and extra keys pass through unchanged. The HTTP method and response type live in two
 * public fields, defaulting to POST and dingtalk, with getter and setter pairs.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceVacationQuotaListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiAttendanceVacationQuotaListRequest extends BaseTaobaoRequest<OapiAttendanceVacationQuotaListResponse> {

    public String topHttpMethod = "POST";
    public String topResponseType = "dingtalk";

    @Override
    public final void check() throws ApiRuleException {
        // Each required key is read with a null guard, so an unset udfParams reaches checkNotEmpty
        // as null; the error names the camel-case field, for example leaveCode for leave_code.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("leave_code"), "leaveCode");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("offset"), "offset");
        RequestCheckUtils.checkMinValue(null, 0L, "offset");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_userid"), "opUserid");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("size"), "size");
        RequestCheckUtils.checkMaxValue(null, 200L, "size");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userids"), "userids");
        RequestCheckUtils.checkMaxListSize((String) null, 50, "userids");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.attendance.vacation.quota.list";
    }

    @Override
    public final Class<OapiAttendanceVacationQuotaListResponse> getResponseClass() {
        return OapiAttendanceVacationQuotaListResponse.class;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The helper supplies leave_code and offset, and the next three puts add the rest, so all
        // five keys are present before the caller's values are merged in.
        TaobaoHashMap txtParams = AskAdditionHelpers.stringObjectMap(
                "leave_code", null,
                "offset", null
                );
        // The casts only pick which put overload receives the null.
        txtParams.put("op_userid", (String) null);
        txtParams.put("size", (Object) null);
        txtParams.put("userids", (String) null);
        // putAll runs last, so values set by the caller replace the nulls; with udfParams null,
        // nothing from the caller is added.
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
    
    /**
     * This replaces the POST default returned by getTopHttpMethod for this instance.
     */
    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }
}
