/*
 * Builds the request for the dingtalk.oapi.sns.conversation.info call. The conversation id is read
 * only from the user-defined parameters. check validates that id, and getTextParams sends it as a
 * text parameter. The request is sent by POST with a dingtalk response type by default, and the
 * result is parsed into OapiSnsConversationInfoResponse.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiSnsConversationInfoResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.sns.conversation.info request
 */
public class OapiSnsConversationInfoRequest extends BaseTaobaoRequest<OapiSnsConversationInfoResponse> {

	/**
	 * Public and also changeable through setTopResponseType; getTopResponseType returns the
	 * current value.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	@Override
	public final void check() throws ApiRuleException {
		// When udfParams is absent, null is passed instead of calling get, so the check sees a
		// missing value rather than throwing NullPointerException.
		RequestCheckUtils.checkNotEmpty(udfParams == null ? null : udfParams.get("open_conversation_id"), "openConversationId");
	}

	@Override
	public final Map<String, String> getTextParams() {
		// The key starts out paired with null; putAll below overwrites it with any udfParams value
		// and adds the other user entries.
		AbstractMap<String, String> stringStringMap = AskAdditionHelpers.stringEntryMap(
				"open_conversation_id", null);
		if (udfParams != null) {
			stringStringMap.putAll(udfParams);
		}
		return stringStringMap;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.sns.conversation.info";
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
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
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
	public final Class<OapiSnsConversationInfoResponse> getResponseClass() {
		return OapiSnsConversationInfoResponse.class;
	}

}
