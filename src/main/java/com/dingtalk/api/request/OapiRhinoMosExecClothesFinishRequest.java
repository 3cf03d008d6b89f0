/*
 * Describes the dingtalk.oapi.rhino.mos.exec.clothes.finish call for the TOP client and pairs it
 * with its response class and the oapi, POST and dingtalk defaults. Its parameters are held only
 * in udfParams. check() requires entity_ids and tenant_id to be present there, and getTextParams()
 * lays udfParams over a map prefilled with the four known keys.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRhinoMosExecClothesFinishResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.rhino.mos.exec.clothes.finish request
 */
public class OapiRhinoMosExecClothesFinishRequest extends BaseTaobaoRequest<OapiRhinoMosExecClothesFinishResponse> {

	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";
	
	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}
	
	@Override
	public final void check() throws ApiRuleException {
		// Reads the raw udfParams value, so a request with no user-defined parameters fails here
		// as empty instead of raising a null pointer error.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("entity_ids"), "entityIds");
		RequestCheckUtils.checkMaxListSize((String) null, 500, "entityIds");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("tenant_id"), "tenantId");
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.rhino.mos.exec.clothes.finish";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Seeds entity_ids, order_id, tenant_id and userid with null so that each key exists;
		// putAll below replaces any of them that udfParams supplies.
		TaobaoHashMap txtParams = AskAdditionHelpers.stringObjectMap("entity_ids", null, "order_id", null);
		txtParams.put("tenant_id", null);
		txtParams.put("userid", null);
		if(this.udfParams != null) {
			 txtParams.putAll(this.udfParams);
		}
		return txtParams; 
	}

	@Override
	public final Class <OapiRhinoMosExecClothesFinishResponse> getResponseClass() {
		return OapiRhinoMosExecClothesFinishResponse.class;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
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
