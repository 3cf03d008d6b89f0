/*
 * Describes the request that lists attendance schedules for one work date. It supplies the remote
 * method name, the response class and the HTTP method, which defaults to POST. check() requires a
 * non-empty work_date among the inherited udfParams and reports it under the name workDate.
 * getTextParams() starts from entries for offset, size and work_date, then overlays udfParams.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.SmartworkAttendsListscheduleResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class SmartworkAttendsListscheduleRequest extends BaseTaobaoRequest<SmartworkAttendsListscheduleResponse> {
    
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
		return "dingtalk.smartwork.attends.listschedule";
	}
	
	public final String getTopResponseType() {
			return this.topResponseType;	
	}
	
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}
	

	public final Class<SmartworkAttendsListscheduleResponse> getResponseClass() {
		return SmartworkAttendsListscheduleResponse.class;
	}

	public final void check() throws ApiRuleException {
		// The looked-up key is work_date, while workDate is only the name handed to checkNotEmpty
		// for its error. Renaming one does not rename the other.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("work_date"), "workDate");
		
	}
	
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = AskAdditionHelpers.pairEntryMap("offset", null, "size", null);
		// The helper call covers only offset and size, so work_date is put here with a null value.
		// This happens before udfParams are merged over all three keys.
		txtParams.put("work_date", (Object) null);
		if(this.udfParams != null) {
			// Caller values win on equal keys. For example, udfParams holding work_date and size
			// replace those two null entries and leave offset as built.
			txtParams.putAll(this.udfParams);
		}
		
		return txtParams;
	} 
	
}
