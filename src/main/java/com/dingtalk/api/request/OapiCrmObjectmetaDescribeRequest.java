/*
 * Describes the object-metadata describe call. check requires a name, and getTextParams starts
 * from a name entry set to null, then adds any udfParams. Fixed getters give the method name, the
 * response class and the "oapi" call type. The response type and HTTP method default to "dingtalk"
 * and POST, and setters can change them.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiCrmObjectmetaDescribeResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.crm.objectmeta.describe request
 */
public class OapiCrmObjectmetaDescribeRequest extends BaseTaobaoRequest<OapiCrmObjectmetaDescribeResponse> {

	@Override
	public final void check() throws ApiRuleException {
		// The value is read only from udfParams, so if the map is missing or has no name key, null
		// is checked.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("name"), "name");
	}

	public String topResponseType = "dingtalk";

	public String topHttpMethod = "POST";

    @Override
    public final String getTopResponseType() {
        return topResponseType;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }

    @Override
    public final String getTopHttpMethod() {
        return topHttpMethod;
    }

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.crm.objectmeta.describe";
    }

    @Override
    public final Map<String, String> getTextParams() {
        AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("name", null);
        // putAll runs after the seeding, so a name from the caller replaces the null placeholder.
        if(this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

	@Override
	public final Class<OapiCrmObjectmetaDescribeResponse> getResponseClass() {
		return OapiCrmObjectmetaDescribeResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

}
