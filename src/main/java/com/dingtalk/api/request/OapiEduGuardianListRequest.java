/*
 * Describes the dingtalk.oapi.edu.guardian.list call. check requires class_id, page_no and
 * page_size in udfParams, getTextParams builds the text parameters to send from those entries, and
 * replies are parsed into OapiEduGuardianListResponse. The HTTP method and response type sit in
 * public fields that the constructor sets to defaults and the setters replace.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduGuardianListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiEduGuardianListRequest extends BaseTaobaoRequest<OapiEduGuardianListResponse> {
    public String topResponseType;
    public String topHttpMethod;

    @Override
    public final void check() throws ApiRuleException {
        // A null udfParams is treated as a missing value, so checkNotEmpty throws ApiRuleException
        // naming classId. The checks run in order, so the first absent key is the one reported.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("class_id"), "classId");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("page_no"), "pageNo");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("page_size"), "pageSize");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.edu.guardian.list";
    }

    @Override
    public final Class<OapiEduGuardianListResponse> getResponseClass() {
        return OapiEduGuardianListResponse.class;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The three keys are seeded first so the returned map names every parameter of this call.
        // putAll then overwrites them with what udfParams holds; for example, a page_no of "2"
        // replaces its null seed.
        TaobaoHashMap taobaoHashMapPairEntryMap = AskAdditionHelpers.pairEntryMap("class_id", null, "page_no", null);
        taobaoHashMapPairEntryMap.put("page_size", (Object) null);
        TaobaoHashMap taobaoHashMap = this.udfParams;
        if (taobaoHashMap != null) {
            taobaoHashMapPairEntryMap.putAll(taobaoHashMap);
        }
        return taobaoHashMapPairEntryMap;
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
     * POST and the dingtalk response type are only defaults; a caller changes them through the
     * setters before sending.
     */
    public OapiEduGuardianListRequest() {
        this.topResponseType = "dingtalk";
        this.topHttpMethod = "POST";
    }
}
