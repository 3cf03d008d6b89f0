/*
 * Describes the dingtalk.oapi.statistics.details call: its API name, "oapi" call type, response
 * class and text parameters. HTTP method and response type live in public fields that the setters
 * overwrite and the getters return.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiStatisticsDetailsResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiStatisticsDetailsRequest extends BaseTaobaoRequest<OapiStatisticsDetailsResponse> {
    public String topResponseType = "dingtalk";

    /**
     * Stays POST unless setTopHttpMethod replaces it.
     */
    public String topHttpMethod = "POST";

    /**
     * No rules are checked, so every request passes validation.
     */
    @Override
	public final void check() throws ApiRuleException {
	
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.statistics.details";
	}

	@Override
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("type", null);
		// User-defined entries are copied in last, so a "type" key here overrides the one set
		// above.
		if (udfParams != null) {
			txtParams.putAll(udfParams);
		}
		return txtParams;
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
	public final Class<OapiStatisticsDetailsResponse> getResponseClass() {
		return OapiStatisticsDetailsResponse.class;
	}

	@Override
	public final String getTopResponseType() {
		return topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String httpMethod) {
		topHttpMethod = httpMethod;
	}

	@Override
	public final void setTopResponseType(String responseType) {
		topResponseType = responseType;
	}
	
}
