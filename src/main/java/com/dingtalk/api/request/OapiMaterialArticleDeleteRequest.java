/*
 * Describes a call to dingtalk.oapi.material.article.delete for the request framework that
 * BaseTaobaoRequest supplies. The method name, call type and response class are fixed, while the
 * response type and HTTP method start at defaults that callers may replace. getTextParams builds
 * the parameter map, and check validates that same merged map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiMaterialArticleDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.oapi.material.article.delete request
 */
public class OapiMaterialArticleDeleteRequest extends BaseTaobaoRequest<OapiMaterialArticleDeleteResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.material.article.delete";
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	/**
	 * Public and mutable, so it can be set directly or through setTopResponseType. Either way,
	 * getTopResponseType returns whatever was stored last.
	 */
	public String responseType = "dingtalk";
	@Override
	public final String getTopResponseType() {
		return this.responseType;
	}
	@Override
	public final void setTopResponseType(String responseType) {
		this.responseType = responseType;
	}
	

	/**
	 * Defaults to POST. Like responseType, it can be changed by direct assignment or through
	 * setTopHttpMethod.
	 */
	public String httpMethod = "POST";

	@Override
	public final String getTopHttpMethod() {
		return this.httpMethod;
	}

	@Override
	public final void setTopHttpMethod(String method) {
		this.httpMethod = method;
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Seeds a fresh map on each call from the keys article_id and unionid, each paired with
		// null.
		AbstractMap txtParams = AskAdditionHelpers.objectStringMap("article_id", null, "unionid", null);
		if(this.udfParams != null) {
			// User-defined parameters are copied in after seeding, so an entry under article_id or
			// unionid replaces the seeded one.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiMaterialArticleDeleteResponse> getResponseClass() {
		return OapiMaterialArticleDeleteResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		Map<String, String> params = getTextParams();
		// Validates the merged map from getTextParams rather than udfParams alone. The second
		// argument is the name used when reporting a failure.
		RequestCheckUtils.checkNotEmpty(params.get("article_id"), "articleId");
		RequestCheckUtils.checkNotEmpty(params.get("unionid"), "unionid");
	}

}
