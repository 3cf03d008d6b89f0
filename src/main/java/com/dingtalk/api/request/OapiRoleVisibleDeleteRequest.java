/*
 * Builds the request for the role-visibility delete call. It reports a fixed method name and
 * "oapi" call type, a response type and HTTP method that default to "dingtalk" and POST but can be
 * reset, and a parameter map whose only named key is role_id. check reads role_id straight from
 * udfParams, so the caller must put it there before the request is checked.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleVisibleDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.role.visible.delete request
 */
public class OapiRoleVisibleDeleteRequest extends BaseTaobaoRequest<OapiRoleVisibleDeleteResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.role.visible.delete";
	}

	/**
	 * Public and also settable, so either setTopResponseType or a direct write changes what
	 * getTopResponseType returns.
	 */
	public String topResponseType = "dingtalk";

    public String topHttpMethod = "POST";

    @Override
    public final String getTopResponseType() {
        return this.topResponseType;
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
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }
	@Override
	public final Map<String, String> getTextParams() {
		TaobaoHashMap txtParams = new TaobaoHashMap();
		// Seeds role_id with null; the putAll below overwrites it whenever udfParams holds that
		// key.
		txtParams.put("role_id", (Object) null);
		if(udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiRoleVisibleDeleteResponse> getResponseClass() {
		return OapiRoleVisibleDeleteResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// A null udfParams becomes a null value here, so the empty check rejects the missing
		// roleId instead of dereferencing null.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("role_id"), "roleId");
	}
	

}
