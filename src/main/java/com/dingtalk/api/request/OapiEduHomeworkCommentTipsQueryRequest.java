/*
 * Describes the dingtalk.oapi.edu.homework.comment.tips.query call. check requires biz_code and
 * userid in udfParams, getTextParams turns those entries into the text parameters to send, and
 * replies are parsed into OapiEduHomeworkCommentTipsQueryResponse. The constructor gives the HTTP
 * method and response type default values, which the setters can overwrite.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduHomeworkCommentTipsQueryResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiEduHomeworkCommentTipsQueryRequest extends BaseTaobaoRequest<OapiEduHomeworkCommentTipsQueryResponse> {
    public String topResponseType;
    public String topHttpMethod;

    @Override
    public final void check() throws ApiRuleException {
        // When udfParams is null, both lookups yield null, so ApiRuleException is raised for
        // bizCode first. userid is checked only after bizCode passes.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("biz_code"), "bizCode");
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.edu.homework.comment.tips.query";
    }

    @Override
    public final Class<OapiEduHomeworkCommentTipsQueryResponse> getResponseClass() {
        return OapiEduHomeworkCommentTipsQueryResponse.class;
    }

    @Override
    public final Map<String, String> getTextParams() {
        // The map starts from biz_code and userid paired with null, and putAll lets any udfParams
        // value replace them. With no udfParams, the seeded map is returned unchanged.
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
     * These values are defaults only; setTopHttpMethod and setTopResponseType overwrite them
     * before sending.
     */
    public OapiEduHomeworkCommentTipsQueryRequest() {
        this.topResponseType = "dingtalk";
        this.topHttpMethod = "POST";
    }
}
