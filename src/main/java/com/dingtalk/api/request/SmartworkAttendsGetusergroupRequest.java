/*
 * Describes the request that fetches a user's attendance group. It supplies the remote method
 * name, the response class and the HTTP method, which is POST unless the setter changes it.
 * check() rejects the request unless the inherited udfParams hold a non-empty userid.
 * getTextParams() merges those udfParams over a helper-built map keyed by userid.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.SmartworkAttendsGetusergroupResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class SmartworkAttendsGetusergroupRequest extends BaseTaobaoRequest<SmartworkAttendsGetusergroupResponse> {
    
	public String topHttpMethod = "POST";
	public String topResponseType;

	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}
	
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	public final String getTopApiCallType() {
		return "top";
	}
	public final String getApiMethodName() {
		return "dingtalk.smartwork.attends.getusergroup";
	}
	
	public final String getTopResponseType() {
			return this.topResponseType;	
	}
	
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	

	public final Class<SmartworkAttendsGetusergroupResponse> getResponseClass() {
		return SmartworkAttendsGetusergroupResponse.class;
	}

	public final void check() throws ApiRuleException {
		// Reads udfParams directly rather than the merged map. When no udfParams map exists, null
		// is passed, so checkNotEmpty treats userid as missing.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
		
	}
	
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
		if(this.udfParams != null) {
			// putAll replaces values under equal keys, so a caller's userid takes the place of the
			// helper's null entry for it.
			txtParams.putAll(this.udfParams);
		}
		
		return txtParams;
	} 
	
}
