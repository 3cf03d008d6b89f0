/*
 * Builds the request that reads an internal app-store order. check requires biz_order_id among the
 * user-defined parameters, and getTextParams merges those parameters into the text map that is
 * sent. The reply is parsed as OapiAppstoreInternalOrderGetResponse.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAppstoreInternalOrderGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiAppstoreInternalOrderGetRequest extends BaseTaobaoRequest<OapiAppstoreInternalOrderGetResponse> {

	

	@Override
	public final void check() throws ApiRuleException {
		// A null udfParams map is passed on as null, so a request with no user-defined parameters
		// fails here rather than when it is sent.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("biz_order_id"), "bizOrderId");
	}

	@Override
	public final Class<OapiAppstoreInternalOrderGetResponse> getResponseClass() {
		return OapiAppstoreInternalOrderGetResponse.class;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.appstore.internal.order.get";
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.singleEntryMap(
				"biz_order_id", null);
		if (this.udfParams != null) {
			// The caller's parameters are applied last, so their biz_order_id value wins over the
			// seeded entry.
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST"; // post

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

	/**
	 * This replaces the POST default for this request object only.
	 */
	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
}
