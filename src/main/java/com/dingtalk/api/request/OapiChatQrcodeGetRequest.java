/*
 * Describes one request for the dingtalk.oapi.chat.qrcode.get method. The method name and call
 * type are fixed, while the response type and HTTP method are settable and default to dingtalk and
 * POST. Text parameters come from three known keys seeded with null and then overlaid by
 * udfParams, and check demands a non-empty userid.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiChatQrcodeGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.chat.qrcode.get request
 *
 */
public class OapiChatQrcodeGetRequest extends BaseTaobaoRequest<OapiChatQrcodeGetResponse> {

    /**
     * Public and settable, unlike the API method name and call type, which are constants.
     */
    public String topResponseType = "dingtalk";

    @Override
    public final String getTopResponseType() {
        return topResponseType;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }

    public String topHttpMethod = "POST";

    @Override
    public final String getTopHttpMethod() {
        return topHttpMethod;
    }

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.chat.qrcode.get";
    }

    @Override
    public final String getTopApiCallType() {
        return "oapi";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Keys start with null values, and any udfParams entry with the same key replaces them
        // because putAll runs afterwards.
        TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("chatid", null, "openConversationId", null);
        txtParams.put("userid", null);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public final void check() throws ApiRuleException {
        // Reads userid from udfParams rather than the built map, so a null udfParams passes null
        // and fails the not-empty check with ApiRuleException.
        RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
    }

    @Override
    public final Class<OapiChatQrcodeGetResponse> getResponseClass() {
        return OapiChatQrcodeGetResponse.class;
    }

}
