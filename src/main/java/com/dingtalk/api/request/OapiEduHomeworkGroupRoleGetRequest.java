/*
 * Describes the dingtalk.oapi.edu.homework.group.role.get call. check insists that biz_code and
 * userid are present in udfParams, getTextParams copies those entries into the parameter map to
 * send, and the reply is parsed into OapiEduHomeworkGroupRoleGetResponse. Mutable fields hold the
 * HTTP method and response type, which start with constructor defaults.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduHomeworkGroupRoleGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiEduHomeworkGroupRoleGetRequest extends BaseTaobaoRequest<OapiEduHomeworkGroupRoleGetResponse> {
    public String topResponseType;
    public String topHttpMethod;

    @Override
    public final void check() throws ApiRuleException {
        // A missing udfParams map counts as empty, so checkNotEmpty raises ApiRuleException naming
        // bizCode. userid is examined only when bizCode is present.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("biz_code"), "bizCode");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.edu.homework.group.role.get";
    }

    @Override
    public final Class<OapiEduHomeworkGroupRoleGetResponse> getResponseClass() {
        return OapiEduHomeworkGroupRoleGetResponse.class;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Seeding both keys with null keeps them in the returned map even before udfParams is
        // merged. Entries copied in by putAll take precedence over the seeds, so a userid of "u1"
        // replaces its null.
        AbstractMap stringPairMap = AskAdditionHelpers.stringPairMap("biz_code", null, "userid", null);
        TaobaoHashMap taobaoHashMap = this.udfParams;
        if (taobaoHashMap != null) {
            stringPairMap.putAll(taobaoHashMap);
        }
        return stringPairMap;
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
    public final void setTopHttpMethod(String str) {
        this.topHttpMethod = str;
    }

    @Override
    public final void setTopResponseType(String str) {
        this.topResponseType = str;
    }

    /**
     * POST and dingtalk are the starting values; callers may replace them with the setters.
     */
    public OapiEduHomeworkGroupRoleGetRequest() {
        this.topResponseType = "dingtalk";
        this.topHttpMethod = "POST";
    }
}
