/*
 * Describes the dingtalk.corp.encryption.key.list call for the TOP client. The base request class
 * reads the method name, response class, call type and HTTP method from these overrides. It
 * declares no business parameters of its own, so the only text parameters sent are those held in
 * udfParams. The HTTP method defaults to POST and, like the response type, can be changed through
 * its setter.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.CorpEncryptionKeyListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP API: dingtalk.corp.encryption.key.list request
 *
 */
public class CorpEncryptionKeyListRequest extends BaseTaobaoRequest<CorpEncryptionKeyListResponse> {

	

	/**
	 * There are no fields to validate, so this never throws ApiRuleException.
	 */
	public final void check() throws ApiRuleException {
		
	}

	public final String getApiMethodName() {
		return "dingtalk.corp.encryption.key.list";
	}

	/**
	 * Stays null until setTopResponseType is called, and getTopResponseType returns it unchanged.
	 */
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
		// Each call builds a new map and copies the udfParams entries into it.
		TaobaoHashMap txtParams = new TaobaoHashMap();
		// When udfParams is null, the result is an empty map.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	public final Class<CorpEncryptionKeyListResponse> getResponseClass() {
		return CorpEncryptionKeyListResponse.class;
	}

 

	
}
