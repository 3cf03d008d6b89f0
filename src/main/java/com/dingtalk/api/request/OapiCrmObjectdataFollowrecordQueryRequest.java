/*
 * Describes the follow-record query call. check validates the request, getTextParams builds the
 * text parameters, and the fixed getters supply the method name, the response class and the "oapi"
 * call type. The page_size, query_dsl, current_operator_userid and cursor entries start as null,
 * and any values the caller put in udfParams replace them.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiCrmObjectdataFollowrecordQueryResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.crm.objectdata.followrecord.query request
 */
public class OapiCrmObjectdataFollowrecordQueryRequest extends BaseTaobaoRequest<OapiCrmObjectdataFollowrecordQueryResponse> {

	@Override
	public final void check() throws ApiRuleException {
		// Without a udfParams map this checks null, so pageSize passes only when page_size was set
		// through udfParams; the null page_size entry built in getTextParams plays no part here.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("page_size"), "pageSize");
	}

	/**
	 * This field is public and has a setter, so the "dingtalk" default can be changed for each
	 * request.
	 */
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
        return "dingtalk.oapi.crm.objectdata.followrecord.query";
    }

    @Override
    public final Map<String, String> getTextParams() {
        TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("current_operator_userid", null, "cursor", null);
        // The cast selects the put overload that takes an Object.
        txtParams.put("page_size", (Object) null);
        txtParams.put("query_dsl", null);
        // This runs last so that caller values overwrite the null placeholders for the same keys.
        if(this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

	@Override
	public final Class<OapiCrmObjectdataFollowrecordQueryResponse> getResponseClass() {
		return OapiCrmObjectdataFollowrecordQueryResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

}
