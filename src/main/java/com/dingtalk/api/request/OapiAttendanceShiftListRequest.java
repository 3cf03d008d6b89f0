/*
 * Describes a call to the dingtalk.oapi.attendance.shift.list method. It supplies the method name,
 * the response class and the call type, and builds its text parameters from udfParams. It also
 * requires op_user_id to be non-empty in udfParams.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAttendanceShiftListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiAttendanceShiftListRequest
  extends BaseTaobaoRequest<OapiAttendanceShiftListResponse>
{
  public final String getApiMethodName()
  {
    return "dingtalk.oapi.attendance.shift.list";
  }
  
  public final Map<String, String> getTextParams()
  {
    // The base map pairs the names cursor and op_user_id with null. Entries in udfParams are then
    // copied over it, so a value set there for either name replaces the null.
    Map<String,String> str = AskAdditionHelpers.objectStringMap("cursor", null,
        "op_user_id", null);
    if (this.udfParams != null) {
      str.putAll(this.udfParams);
    }
	return str;
  }
  
  public String topResponseType = "dingtalk";
  
  /**
   * The field is public and also has a setter, so callers can change it either way.
   */
  public String topHttpMethod = "POST";
  
  public final String getTopApiCallType()
  {
    return "oapi";
  }
  
  public final Class<OapiAttendanceShiftListResponse> getResponseClass()
  {
    return OapiAttendanceShiftListResponse.class;
  }
  
  public final void check()
    throws ApiRuleException
  {
    // Only udfParams is read here, not the map from getTextParams. When udfParams is null, the
    // check receives null, and the field is reported as opUserId.
    RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_user_id"), "opUserId");
  }
  
  public final void setTopResponseType(String topResponseType)
  {
    this.topResponseType = topResponseType;
  }
  
  public final String getTopResponseType()
  {
    return this.topResponseType;
  }
  
  public final void setTopHttpMethod(String topHttpMethod)
  {
    this.topHttpMethod = topHttpMethod;
  }
  
  public final String getTopHttpMethod()
  {
    return this.topHttpMethod;
  }
}
