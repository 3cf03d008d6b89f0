/*
 * Describes the oapi call dingtalk.oapi.extcontact.delete and the response class,
 * OapiExtcontactDeleteResponse, that its answer is read into. getTextParams builds its parameter
 * map from a user_id key and then adds the caller's udfParams. check rejects the request when
 * udfParams holds no non-empty user_id. The constructor sets the response type to dingtalk and the
 * HTTP method to POST, and the setters can replace both.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiExtcontactDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiExtcontactDeleteRequest extends BaseTaobaoRequest<OapiExtcontactDeleteResponse>
{
	public String topResponseType;
	public String topHttpMethod;

	public OapiExtcontactDeleteRequest()
	{
		this.topResponseType = "dingtalk";
		this.topHttpMethod = "POST";
	}

	@Override
	public final String getTopApiCallType()
	{
		return "oapi";
	}

	@Override
	public final Map<String, String> getTextParams()
	{
		// The map is seeded with the user_id key and a null value. The caller's entries in
		// udfParams are put in after the seed, so a user_id they carry is added after the seeded
		// one.
		final AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("user_id", null);
		final TaobaoHashMap udfParams = this.udfParams;
		if (udfParams != null)
		{
			txtParams.putAll(udfParams);
		}
		return txtParams;
	}

	@Override
	public final void check() throws ApiRuleException
	{
		// The null test stops a request with no user-defined parameters from throwing
		// NullPointerException here. Such a request then fails the empty check, which reports the
		// field as userId.
		RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("user_id"), "userId");
	}

	@Override
	public final String getApiMethodName()
	{
		return "dingtalk.oapi.extcontact.delete";
	}

	@Override
	public final Class<OapiExtcontactDeleteResponse> getResponseClass()
	{
		return OapiExtcontactDeleteResponse.class;
	}

	@Override
	public final String getTopResponseType()
	{
		return this.topResponseType;
	}

	@Override
	public final String getTopHttpMethod()
	{
		return this.topHttpMethod;
	}

	@Override
	public final void setTopResponseType(final String topResponseType)
	{
		this.topResponseType = topResponseType;
	}

	@Override
	public final void setTopHttpMethod(final String topHttpMethod)
	{
		this.topHttpMethod = topHttpMethod;
	}
}
