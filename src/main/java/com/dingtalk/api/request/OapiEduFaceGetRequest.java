/*
 * Describes the "dingtalk.oapi.edu.face.get" call for the Taobao-style client by supplying its
 * method name, call type, HTTP method, response type and the response class used to parse replies.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduFaceGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiEduFaceGetRequest extends BaseTaobaoRequest<OapiEduFaceGetResponse> {
	/**
	 * Defaults to POST and can be replaced through setTopHttpMethod before sending.
	 */
	public String topHttpMethod = "POST";

	public String topResponseType = "dingtalk";

	/**
	 * Seeds class_id and userid with null values, then copies any udfParams over them, so a
	 * user-defined entry with the same key replaces the seeded one.
	 */
	public final Map<String, String> getTextParams() {
		AbstractMap objectStringMap = AskAdditionHelpers.objectStringMap(
				"class_id", null,
				"userid", null);

		if (this.udfParams != null) {
			objectStringMap.putAll(this.udfParams);
		}
		return objectStringMap;
	}

	public final String getApiMethodName() {
		return "dingtalk.oapi.edu.face.get";
	}

	public final String getTopApiCallType() {
		return "oapi";
	}

	/**
	 * Performs no validation, so no request is rejected here.
	 */
	public final void check() throws ApiRuleException {
	}

	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	public final String getTopResponseType() {
		return this.topResponseType;
	}

	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	public final Class<OapiEduFaceGetResponse> getResponseClass() {
		return OapiEduFaceGetResponse.class;
	}
}
