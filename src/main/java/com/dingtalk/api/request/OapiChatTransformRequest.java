/*
 * Builds a request for the "dingtalk.oapi.chat.transform" API method, whose one named parameter is
 * open_conversation_id. getTextParams rebuilds the parameter map on every call, and check
 * validates that map before the client sends it. getResponseClass names the type the reply is
 * parsed into.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiChatTransformResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiChatTransformRequest extends BaseTaobaoRequest<OapiChatTransformResponse> {
    /**
     * Public and mutable; the setters below write these same fields.
     */
    public String topResponseType = "dingtalk";
    public String topHttpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // Reads the id back through getTextParams, so validation sees exactly what would be sent;
        // an empty or missing id raises ApiRuleException.
        RequestCheckUtils.checkNotEmpty(getTextParams().get("open_conversation_id"), "openConversationId");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.chat.transform";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Only null is passed as the value here, so a usable id has to arrive through udfParams
        // under the same key.
        AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("open_conversation_id", null);
        if (this.udfParams != null) {
            // putAll lets a user-defined entry replace any entry already in the map with the same
            // key.
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public final String getTopResponseType() {
        return topResponseType;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }

    @Override
    public final String getTopHttpMethod() {
        return topHttpMethod;
    }

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    @Override
    public final Class<OapiChatTransformResponse> getResponseClass() {
        return OapiChatTransformResponse.class;
    }

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }
}
