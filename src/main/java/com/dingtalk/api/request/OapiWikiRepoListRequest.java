/*
 * Builds the request for the dingtalk.oapi.wiki.repo.list call. getTextParams assembles the
 * parameter map, check validates that map, and the other methods supply the method name, response
 * class, call type and transport settings. Every listed key starts as a null placeholder, so only
 * udfParams can supply agentid and group_id for check.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiWikiRepoListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.wiki.repo.list request
 *
 */
public class OapiWikiRepoListRequest extends BaseTaobaoRequest<OapiWikiRepoListResponse> {
	

	@Override
	public final void check() throws ApiRuleException {
		// Validates the assembled map, so values set through udfParams count. The second argument
		// is the camelCase name used when a value is missing.
		Map<String, String> params = getTextParams();
		RequestCheckUtils.checkNotEmpty(params.get("agentid"), "agentid");
		RequestCheckUtils.checkNotEmpty(params.get("group_id"), "groupId");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.wiki.repo.list";
	}

	@Override
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = AskAdditionHelpers.pairEntryMap(
			"agentid", null,
			"cursor", null
		);
		txtParams.put("group_id", null);
		txtParams.put("size", (Object) null);
		// Applied last so that user-defined values replace the null placeholders for the same
		// keys; for example, a cursor entry in udfParams wins.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiWikiRepoListResponse> getResponseClass() {
		return OapiWikiRepoListResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}


	public String topResponseType = "dingtalk";
	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}
	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	public String topHttpMethod = "POST";
	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
}
