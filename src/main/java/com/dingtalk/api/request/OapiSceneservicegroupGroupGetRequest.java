/*
 * Builds the request that fetches a scene service group by open_conversationid. It has a fixed
 * method name and "oapi" call type, a response type and HTTP method defaulting to "dingtalk" and
 * POST, and a parameter map with that one named key plus any udfParams. Unlike a direct udfParams
 * lookup, check builds the whole map through getTextParams, so it validates the same merged map
 * that method returns.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiSceneservicegroupGroupGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.sceneservicegroup.group.get request
 */
public class OapiSceneservicegroupGroupGetRequest extends BaseTaobaoRequest<OapiSceneservicegroupGroupGetResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.sceneservicegroup.group.get";
	}

	public String topResponseType = "dingtalk";

    public String topHttpMethod = "POST";

    @Override
    public final String getTopResponseType() {
        return this.topResponseType;
    }

    @Override
    public final String getTopApiCallType() {
        // Fixed with no setter, unlike the response type and HTTP method.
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
		// Seeded with null; a value for open_conversationid in udfParams replaces it during
		// putAll.
		txtParams.put("open_conversationid", (Object) null);
		if(udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiSceneservicegroupGroupGetResponse> getResponseClass() {
		return OapiSceneservicegroupGroupGetResponse.class;
	}

	@Override
	public final void check() throws ApiRuleException {
		// Each call builds a fresh map, so check sees the current udfParams; if udfParams is null
		// or lacks the key, the value is null and the check rejects it under the name
		// openConversationid.
		RequestCheckUtils.checkNotEmpty(getTextParams().get("open_conversationid"), "openConversationid");
	}
	

}
