/*
 * Describes the dingtalk.oapi.miniapp.miniappversion.query call to the Taobao SDK client. check()
 * validates model_key, getTextParams builds the sent parameters, and the reply is parsed into
 * OapiMiniappMiniappversionQueryResponse using the response class returned here.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMiniappMiniappversionQueryResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.miniapp.miniappversion.query request
 */
public class OapiMiniappMiniappversionQueryRequest extends BaseTaobaoRequest<OapiMiniappMiniappversionQueryResponse> {

	@Override
	public final void check() throws ApiRuleException {
		// model_key must be present in udfParams; a null udfParams is checked as null, so
		// validation fails and the error names modelKey.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("model_key"), "modelKey");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.miniapp.miniappversion.query";
	}

	public String topResponseType = "dingtalk";

	/**
	 * Public and replaceable through setTopHttpMethod, so POST holds only until a caller changes
	 * it.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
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
	public final void setTopHttpMethod(String httpMethod) {
		this.topHttpMethod = httpMethod;
	}

	@Override
	public final void setTopResponseType(String responseType) {
		this.topResponseType = responseType;
	}

	@Override
	public final Class<OapiMiniappMiniappversionQueryResponse> getResponseClass() {
		return OapiMiniappMiniappversionQueryResponse.class;
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Seeded with model_key set to null; copying udfParams afterwards lets a caller-set
		// model_key replace that null.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("model_key", null);
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}
}
