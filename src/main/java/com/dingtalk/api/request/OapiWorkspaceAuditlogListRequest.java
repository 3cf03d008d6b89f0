/*
 * Builds the request for the dingtalk.oapi.workspace.auditlog.list call. getTextParams lists the
 * wire keys with null placeholders and overlays udfParams. check reads udfParams directly instead,
 * so end_date, page_size and start_date must be present there under those exact snake_case keys.
 * The response type and HTTP method are public mutable fields that default to dingtalk and POST.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiWorkspaceAuditlogListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.workspace.auditlog.list request
 *
 */
public class OapiWorkspaceAuditlogListRequest extends BaseTaobaoRequest<OapiWorkspaceAuditlogListResponse> {
	

	@Override
	public final void check() throws ApiRuleException {
		// Checks user-defined parameters, not getTextParams. With no udfParams map, every lookup
		// yields null and end_date is the first key tested.
		RequestCheckUtils.checkNotEmpty(udfParam("end_date"), "endDate");
		RequestCheckUtils.checkNotEmpty(udfParam("page_size"), "pageSize");
		RequestCheckUtils.checkNotEmpty(udfParam("start_date"), "startDate");
	}

	/**
	 * Returns null when no user-defined parameters are set, and also when the map lacks the key.
	 */
	private String udfParam(String key) {
		return this.udfParams == null ? null : this.udfParams.get(key);
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.workspace.auditlog.list";
	}

	@Override
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = AskAdditionHelpers.pairEntryMap(
			"end_date", null,
			"load_more_bizId", null
		);
		txtParams.put("load_more_gmt_create", (Object) null);
		txtParams.put("page_size", (Object) null);
		txtParams.put("start_date", (Object) null);
		// Applied after the placeholders so that caller values override them; udfParams keys not
		// listed above are passed through as well.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiWorkspaceAuditlogListResponse> getResponseClass() {
		return OapiWorkspaceAuditlogListResponse.class;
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

	/**
	 * Stays POST unless setTopHttpMethod or a direct assignment to this public field changes it.
	 */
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
