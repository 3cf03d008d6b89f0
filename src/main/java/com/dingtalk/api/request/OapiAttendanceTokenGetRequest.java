/*
 * Describes one call to the dingtalk.oapi.attendance.token.get method, with its op_userid and
 * userid values read from udfParams. check() requires both entries to be non-empty, and
 * getTextParams() returns them along with any other udfParams entries as text parameters. The
 * framework reads the method name, response class, call type, HTTP method and response type
 * through the getters, and the two public fields hold the last two, defaulting to POST and
 * dingtalk.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceTokenGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiAttendanceTokenGetRequest extends BaseTaobaoRequest<OapiAttendanceTokenGetResponse> {

    public String topHttpMethod = "POST";
    public String topResponseType = "dingtalk";

    @Override
    public final void check() throws ApiRuleException {
        // udfParams is null until a parameter is set, so the guard passes null to checkNotEmpty
        // instead of throwing NullPointerException; the message names the camel-case field
        // opUserid.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_userid"), "opUserid");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.attendance.token.get";
    }

    @Override
    public final Class<OapiAttendanceTokenGetResponse> getResponseClass() {
        return OapiAttendanceTokenGetResponse.class;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // udfParams is copied over the helper's entries, so a caller-set op_userid or userid
        // replaces the null placeholder; if udfParams is null, only the helper's entries are
        // returned.
        AbstractMap txtParams = AskAdditionHelpers.stringPairMap("op_userid", null, "userid", null);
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
     * The value set here is what getTopHttpMethod returns, replacing the POST default for this
     * instance only.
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
