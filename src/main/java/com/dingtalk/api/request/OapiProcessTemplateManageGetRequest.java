/*
 * Describes one call of the dingtalk.oapi.process.template.manage.get operation for the
 * BaseTaobaoRequest framework. The method name, call type and response class are fixed, while the
 * response type and HTTP method live in mutable fields. Text parameters start from a helper map
 * keyed "userid" and are topped up with udfParams, and check validates "userid" from that same
 * map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiProcessTemplateManageGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.process.template.manage.get request
 */
public class OapiProcessTemplateManageGetRequest extends BaseTaobaoRequest<OapiProcessTemplateManageGetResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.process.template.manage.get";
	}

	@Override
	public final Map<String, String> getTextParams() {
		Map<String, String> txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
		// udfParams is merged last, so a user-defined entry under "userid" replaces the helper's
		// value for that key.
		if (udfParams != null) {
			txtParams.putAll(udfParams);
		}
		return txtParams;
	}

	@Override
	public final void check() throws ApiRuleException {
		// The parameter map is rebuilt here instead of read from a field, so validation sees
		// exactly what would be sent, udfParams included.
		RequestCheckUtils.checkNotEmpty(getTextParams().get("userid"), "userid");
	}

	public String topResponseType = "dingtalk";

	public String topHttpMethod = "POST";

	@Override
	public final Class<OapiProcessTemplateManageGetResponse> getResponseClass() {
		return OapiProcessTemplateManageGetResponse.class;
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
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

}
