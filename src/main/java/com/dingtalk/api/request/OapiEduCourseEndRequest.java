/*
 * Builds the "dingtalk.oapi.edu.course.end" call for the Taobao-style client, sent as an oapi call
 * over POST by default, with the reply parsed into OapiEduCourseEndResponse. Every parameter value
 * is read from udfParams. check() validates course_code and op_user_id there before sending, and
 * getTextParams() copies all udfParams entries over a base map seeded with those two keys.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduCourseEndResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiEduCourseEndRequest extends BaseTaobaoRequest<com.dingtalk.api.response.OapiEduCourseEndResponse> {
   /**
    * Public and mutable, so the getter returns whatever was last assigned, either directly or
    * through setTopResponseType.
    */
   public String topResponseType = "dingtalk";
   public String topHttpMethod = "POST";

   @Override
   public final Class<OapiEduCourseEndResponse> getResponseClass() {
      return OapiEduCourseEndResponse.class;
   }

   @Override
   public final void check() throws ApiRuleException {
      // The null guard covers a request with no custom parameters set, so checkNotEmpty sees null
      // under the name "courseCode" rather than the lookup throwing.
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("course_code"), "courseCode");
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_user_id"), "opUserId");
   }

   @Override
   public final Map<String, String> getTextParams() {
      // The seed gives the map both expected keys with null values, before any caller values are
      // applied.
      TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("course_code", null, "op_user_id", null);
      if(this.udfParams != null) {
         // putAll runs last so a caller's value replaces the seeded null for the same key; extra
         // keys pass through unchanged.
         txtParams.putAll(this.udfParams);
      }

      return txtParams;
   }

   @Override
   public final String getApiMethodName() {
      return "dingtalk.oapi.edu.course.end";
   }

   @Override
   public final String getTopApiCallType() {
      return "oapi";
   }

   @Override
   public final String getTopResponseType() {
      return this.topResponseType;
   }

   @Override
   public final String getTopHttpMethod() {
      return this.topHttpMethod;
   }

   @Override
   public final void setTopHttpMethod(String topHttpMethod) {
      this.topHttpMethod = topHttpMethod;
   }

   @Override
   public final void setTopResponseType(String topResponseType) {
      this.topResponseType = topResponseType;
   }
}
