/*
 * Builds the request for the role-visibility get call, with the same fixed method name, "oapi"
 * call type and resettable response type and POST method. Its parameter map names offset, role_id
 * and size, each seeded with null and then overlaid by any udfParams entries. Only role_id is
 * checked, so offset and size may stay unset.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRoleVisibleGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.role.visible.get request
 */
public class OapiRoleVisibleGetRequest extends BaseTaobaoRequest<OapiRoleVisibleGetResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.role.visible.get";
	}

	public String topResponseType = "dingtalk";

    /**
     * POST by default; setTopHttpMethod replaces it and getTopHttpMethod then returns the new
     * value.
     */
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
		// Each is a distinct key and putAll afterwards replaces any that udfParams also holds,
		// e.g. udfParams {size: "20"} gives size "20" while get on offset or role_id still returns
		// null.
		txtParams.put("offset", (Object) null);
		txtParams.put("role_id", (Object) null);
		txtParams.put("size", (Object) null);
		if(udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiRoleVisibleGetResponse> getResponseClass() {
		return OapiRoleVisibleGetResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// role_id is the one required key; the null guard lets a request with no udfParams be
		// rejected as an empty roleId rather than throw on the lookup.
		RequestCheckUtils.checkNotEmpty(udfParams == null ? null : udfParams.get("role_id"), "roleId");
	}
	

}
