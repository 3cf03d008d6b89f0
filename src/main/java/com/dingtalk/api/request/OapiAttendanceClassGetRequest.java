/*
 * Defines the request for the "dingtalk.oapi.attendance.class.get" method on top of the SDK's
 * BaseTaobaoRequest, which supplies the udfParams custom-parameter map. check() demands a
 * "class_id" value in that map, and getTextParams() merges the map into the parameters it returns.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceClassGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiAttendanceClassGetRequest extends BaseTaobaoRequest<OapiAttendanceClassGetResponse> {

    @Override
    public final void check() throws ApiRuleException {
        // The class id is read only from udfParams, so a request without custom parameters passes
        // null and reports the field as "classId".
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("class_id"), "classId");
    }

    public String topResponseType = "dingtalk";

    @Override
    public final String getApiMethodName() {

        return "dingtalk.oapi.attendance.class.get";

    }

    @Override
    public final Map<String, String> getTextParams() {
        AbstractMap map = AskAdditionHelpers.singleEntryMap("class_id", null);
        TaobaoHashMap udfParams = this.udfParams;
        if (udfParams != null) {
            // Custom parameters, including any "class_id" entry, are copied after the helper map
            // is built.
            map.putAll(udfParams);
        }
        return map;
    }

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }

    @Override
    public final String getTopHttpMethod() {
        return topHttpMethod;
    }

    @Override
    public final String getTopResponseType() {
        return topResponseType;
    }

    @Override
    public final Class<OapiAttendanceClassGetResponse> getResponseClass() {
        return OapiAttendanceClassGetResponse.class;
    }

    /**
     * Defaults to POST until setTopHttpMethod replaces it.
     */
    public String topHttpMethod = "POST";

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }
}
