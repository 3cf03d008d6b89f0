/*
 * Describes the request that lists the top ten blackboard entries for a user. It exposes the
 * remote method name, the response class and the HTTP method, which defaults to POST. It builds
 * text parameters from a userid entry overlaid with the inherited udfParams. check() validates
 * against that merged map, so it reads the same userid that would be sent.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.SmartworkBlackboardListtoptenResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class SmartworkBlackboardListtoptenRequest extends BaseTaobaoRequest<SmartworkBlackboardListtoptenResponse> {
    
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
		return "dingtalk.smartwork.blackboard.listtopten";
	}
	
	public final String getTopResponseType() {
			return this.topResponseType;	
	}
	
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	

	public final Class<SmartworkBlackboardListtoptenResponse> getResponseClass() {
		return SmartworkBlackboardListtoptenResponse.class;
	}

	public final void check() throws ApiRuleException {
		// Builds the full parameter map just to read userid. With no udfParams, userid stays null
		// and checkNotEmpty rejects it.
		RequestCheckUtils.checkNotEmpty(getTextParams().get("userid"), "userid");
		
	}
	
	public final Map<String, String> getTextParams() {
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("userid", null);
		if(this.udfParams != null) {
			// Entries from udfParams override the helper's userid entry, since putAll replaces
			// values under equal keys.
			txtParams.putAll(this.udfParams);
		}
		
		return txtParams;
	} 
	
}
