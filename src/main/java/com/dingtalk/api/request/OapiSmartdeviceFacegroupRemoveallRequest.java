/*
 * Builds the DingTalk open-API request for the removeall face-group call, sent by default as POST
 * with a "dingtalk" response type. Its text parameters start from a helper-built map keyed
 * "biz_id", then take any user-defined parameters. check() requires a non-empty biz_id among those
 * user-defined parameters.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiSmartdeviceFacegroupRemoveallResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiSmartdeviceFacegroupRemoveallRequest extends BaseTaobaoRequest<OapiSmartdeviceFacegroupRemoveallResponse> {

	/**
	 * Default response type; getTopResponseType returns it and its setter replaces it.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.smartdevice.facegroup.removeall";
	}

	@Override
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("biz_id", null);
		// Entries from udfParams are copied in after the initial biz_id entry.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiSmartdeviceFacegroupRemoveallResponse> getResponseClass() {
		return OapiSmartdeviceFacegroupRemoveallResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// A null udfParams map passes null, so the not-empty check fails and reports "bizId".
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("biz_id"), "bizId");
		RequestCheckUtils.checkMaxLength((String) null, 23, "bizId");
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
	public final String getTopApiCallType() {
		return "oapi";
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
