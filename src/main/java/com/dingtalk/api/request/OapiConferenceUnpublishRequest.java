/*
 * Describes a POST call to dingtalk.oapi.conference.unpublish for the request framework. Fixed
 * getters name the API, the call type and the response class. check() validates the parameters
 * before sending, and getTextParams() supplies them. Both conference_id and userid are read only
 * from the inherited udfParams map, so they must be placed there before either method runs.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiConferenceUnpublishResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiConferenceUnpublishRequest extends BaseTaobaoRequest<OapiConferenceUnpublishResponse> {

	/**
	 * The response format and HTTP verb are public and mutable, so callers can change them
	 * directly as well as through the setters.
	 */
	public  String topResponseType  = "dingtalk";
	public  String topHttpMethod    = "POST";

	@Override
	public final String getTopResponseType() {
		return topResponseType ;
	}
	@Override
	public final void setTopResponseType(String value) {
		topResponseType  = value;
	}
	@Override
	public final String getTopHttpMethod() {
		return topHttpMethod;
	}
	@Override
	public final void setTopHttpMethod(String value) {
		topHttpMethod = value;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}
	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.conference.unpublish";
	}

	@Override
	public final void check() throws ApiRuleException {
		// A null udfParams becomes null here, so the check reports a missing value instead of
		// failing on the map. The second argument is the parameter name used in the error.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("conference_id"), "conferenceId");
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("userid"), "userid");
	}

	@Override
	public final Map<String, String> getTextParams() {
		// putAll replaces same-named keys, so values the caller set in udfParams win over the
		// helper's entries.
		Map map = AskAdditionHelpers.stringPairMap("conference_id", null, "userid", null);
		if (this.udfParams != null) {
			map.putAll(this.udfParams);
		}
		return map;
    }

	@Override
	public final Class<OapiConferenceUnpublishResponse> getResponseClass() {
		return OapiConferenceUnpublishResponse.class;
	}

}
