/*
 * Describes the dingtalk.corp.ext.list call for the TOP client, in the same shape as the other
 * request classes: a fixed method name and response class, call type "top", and a POST default for
 * the HTTP method. Its text parameters start from a map keyed by offset and size, and any
 * udfParams entries are layered on top. check performs no validation.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.CorpExtListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP API: dingtalk.corp.ext.list request
 *
 */
public class CorpExtListRequest extends BaseTaobaoRequest<CorpExtListResponse> {

	

	/**
	 * This is empty, so offset and size are neither required nor range-checked before sending.
	 */
	public final void check() throws ApiRuleException {
		
	} 

	public final String getApiMethodName() {
		return "dingtalk.corp.ext.list";
	}

	public String topResponseType;
	public String topHttpMethod = "POST";
	
	public final String getTopApiCallType() {
		return "top";
	}
	
	public final String getTopResponseType() {
		return this.topResponseType;
	}
	
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}
	
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	public final Map<String, String> getTextParams() {
		// Seeds offset and size with null values. Because putAll replaces entries with equal keys,
		// a udfParams value for offset or size overrides its seed.
		AbstractMap txtParams = AskAdditionHelpers.pairEntryMap("offset", null, "size", null);
		// Reads the inherited field once, so the null test and the copy see the same map.
		TaobaoHashMap udfParams = this.udfParams;
		// With no udfParams, the returned map holds only what pairEntryMap built from the two
		// seeds.
		if (udfParams != null) {
			txtParams.putAll(udfParams);
		}
		return txtParams;
	}

	public final Class<CorpExtListResponse> getResponseClass() {
		return CorpExtListResponse.class;
	}

 

	
}
