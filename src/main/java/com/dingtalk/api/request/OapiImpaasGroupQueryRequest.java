/*
 * Builds one call to the dingtalk.oapi.impaas.group.query endpoint for the shared request base
 * class, using the same overrides for method name, response class, call type, response type and
 * HTTP method. check is empty, so no request is rejected before sending. A nested
 * GetGroupInfoRequest carries the chat id of a conversation.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiImpaasGroupQueryResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.impaas.group.query request
 * 
 */
public class OapiImpaasGroupQueryRequest extends BaseTaobaoRequest<OapiImpaasGroupQueryResponse> {
	
	

	@Override
	public final void check() throws ApiRuleException {
		
		
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.impaas.group.query";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Parameters start from the helper's map with the key request, then any user-defined
		// parameters from udfParams are copied in on top of it.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("request", null);
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiImpaasGroupQueryResponse> getResponseClass() {
		return OapiImpaasGroupQueryResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}
	
	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
	/**
	 * These defaults hold until a setter replaces them; the getters return whatever value is
	 * currently stored.
	 */
	public String topResponseType = "dingtalk";

	public String topHttpMethod = "POST";

/**
 * Payload object mapped to the API through its ApiField annotations, so chatid is sent under the
 * field name chatid.
 */
public static class GetGroupInfoRequest extends TaobaoObject {

	private static final long serialVersionUID = 7349941225458336844L;

	/**
	 * 会话Id
	 */
	@ApiField("chatid")
	private String chatid;


	public String getChatid() {
		return this.chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

}
}
