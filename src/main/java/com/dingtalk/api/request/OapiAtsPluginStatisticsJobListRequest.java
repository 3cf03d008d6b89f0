/*
 * Describes a POST request to the dingtalk.oapi.ats.plugin.statistics.job.list API for the base
 * request class. check requires biz_code and size among the user-defined parameters, getTextParams
 * merges those parameters into the text map sent, and getResponseClass names the type the reply is
 * parsed into. Response type and HTTP method are mutable fields with defaults.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAtsPluginStatisticsJobListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiAtsPluginStatisticsJobListRequest extends
		BaseTaobaoRequest<OapiAtsPluginStatisticsJobListResponse> {

	public String topResponseType = "dingtalk";


	public String topHttpMethod = "POST";


	@Override
	public final void check() throws ApiRuleException {
		// When no parameters were set, null goes to the same non-empty check as a missing key,
		// reported under the names bizCode and size.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("biz_code"), "bizCode");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("size"), "size");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.ats.plugin.statistics.job.list";
	}

	@Override
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("biz_code", null, "cursor", null);
		txtParams.put("size", (Object) null);
		// putAll runs after the null defaults, so any value in udfParams replaces the entry for
		// the same key; cursor is never checked.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiAtsPluginStatisticsJobListResponse> getResponseClass() {
		return OapiAtsPluginStatisticsJobListResponse.class;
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
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
}
