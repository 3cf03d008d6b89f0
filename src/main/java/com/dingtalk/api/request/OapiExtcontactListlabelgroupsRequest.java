/*
 * Describes the oapi call dingtalk.oapi.extcontact.listlabelgroups and its response class,
 * OapiExtcontactListlabelgroupsResponse. getTextParams starts from a map built with the offset and
 * size keys and then adds the caller's udfParams on top. The response type and HTTP method default
 * to dingtalk and POST through field initializers. Matching getters and setters expose both
 * values.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiExtcontactListlabelgroupsResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiExtcontactListlabelgroupsRequest extends BaseTaobaoRequest<OapiExtcontactListlabelgroupsResponse>
{
	/**
	 * These public fields are read back by getTopResponseType and getTopHttpMethod, and
	 * setTopResponseType and setTopHttpMethod overwrite them.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";

	@Override
	public final String getTopApiCallType()
	{
		return "oapi";
	}

	@Override
	public final Map<String, String> getTextParams()
	{
		// Both paging keys go to the helper with null values. Any offset or size held in udfParams
		// is put into the map after them.
		final AbstractMap txtParams = AskAdditionHelpers.pairEntryMap("offset", null, "size", null);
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
		RequestCheckUtils.checkMaxValue(null, 100L, "size");
	}

	@Override
	public final String getApiMethodName()
	{
		return "dingtalk.oapi.extcontact.listlabelgroups";
	}

	@Override
	public final Class<OapiExtcontactListlabelgroupsResponse> getResponseClass()
	{
		return OapiExtcontactListlabelgroupsResponse.class;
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
