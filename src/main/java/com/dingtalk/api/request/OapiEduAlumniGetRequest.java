/*
 * Describes one call to the dingtalk.oapi.edu.alumni.get method for the Taobao request base class.
 * It fixes the method name, the call type and the response class to parse into. The response type
 * and HTTP method default to dingtalk and POST but stay settable. Its text parameters come only
 * from the inherited udfParams map.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduAlumniGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

public class OapiEduAlumniGetRequest extends BaseTaobaoRequest<OapiEduAlumniGetResponse> {
	
	
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	public final String getTopApiCallType() {
		return "oapi";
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

	public final Class<OapiEduAlumniGetResponse> getResponseClass() {
		return OapiEduAlumniGetResponse.class;
	}

	public final String getApiMethodName() {
		return "dingtalk.oapi.edu.alumni.get";
	}
	
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = new TaobaoHashMap();
		
		// When udfParams is null, the result is an empty map rather than null.
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	public final void check() throws ApiRuleException {
		
	}
}
