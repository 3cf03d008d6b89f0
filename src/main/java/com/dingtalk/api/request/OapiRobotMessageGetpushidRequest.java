/*
 * Defines the SDK request for "dingtalk.oapi.robot.message.getpushid", which carries only
 * inherited user-defined parameters, defaults to POST and maps replies to
 * OapiRobotMessageGetpushidResponse.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRobotMessageGetpushidResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

public class OapiRobotMessageGetpushidRequest extends BaseTaobaoRequest<OapiRobotMessageGetpushidResponse> {

	/**
	 * The request declares no API parameters of its own, so there is nothing here to validate.
	 */
	@Override
	public final void check() throws ApiRuleException {
		
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.robot.message.getpushid";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Only the inherited udfParams are copied, so when none were added the returned map is
		// empty rather than null.
		TaobaoHashMap txtParams = new TaobaoHashMap();
		if (udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}
	/**
	 * These are defaults that the setters below overwrite; both fields are also public and can be
	 * set directly.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";
	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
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
	public final Class<OapiRobotMessageGetpushidResponse> getResponseClass() {
		return OapiRobotMessageGetpushidResponse.class;
	}

}
