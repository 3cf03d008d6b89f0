/*
 * Builds a request for "dingtalk.oapi.chatbot.pictureurl.get", whose one named parameter is
 * download_code. getTextParams rebuilds the map on each call from the helper and udfParams, and
 * check validates the code taken from that same map before sending. getResponseClass names the
 * reply type.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiChatbotPictureurlGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiChatbotPictureurlGetRequest extends BaseTaobaoRequest<OapiChatbotPictureurlGetResponse> {
    public String topResponseType = "dingtalk";
    public String topHttpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
        // Read once and reused, so both checks test the same value that getTextParams would send.
        String downloadCode = getTextParams().get("download_code");
        RequestCheckUtils.checkNotEmpty(downloadCode, "downloadCode");
        // Runs only after the emptiness check passes; a code of 4000 characters passes, and one of
        // 4001 raises ApiRuleException.
        RequestCheckUtils.checkMaxLength(downloadCode, 4000, "downloadCode");
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.chatbot.pictureurl.get";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Only null is given for the value here, so the code has to come from udfParams stored
        // under "download_code".
        AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("download_code", null);
        if (this.udfParams != null) {
            // Entries from udfParams override any entry the helper already put under the same key.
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
    public final Class<OapiChatbotPictureurlGetResponse> getResponseClass() {
        return OapiChatbotPictureurlGetResponse.class;
    }

    @Override
    public final String getTopApiCallType() {
        // Fixed, unlike the response type and HTTP method, which callers can change.
        return "oapi";
    }
}
