/*
 * Builds the "dingtalk.oapi.edu.course.get" call, sent as an oapi call over POST by default, with
 * the reply parsed into OapiEduCourseGetResponse. All values come from udfParams. check() requires
 * course_code and op_userid there, and getTextParams() overlays every udfParams entry on a base
 * map holding those two keys.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduCourseGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiEduCourseGetRequest extends BaseTaobaoRequest<com.dingtalk.api.response.OapiEduCourseGetResponse> {
   /**
    * Both fields are public, so they can be changed directly as well as through the setters below.
    */
   public String topResponseType = "dingtalk";
   public String topHttpMethod = "POST";

   @Override
   public final Class<OapiEduCourseGetResponse> getResponseClass() {
      return OapiEduCourseGetResponse.class;
   }

   @Override
   public final void check() throws ApiRuleException {
      // When udfParams is null the check receives null, so validation reports the missing
      // "courseCode" rather than failing on the map lookup.
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("course_code"), "courseCode");
      // The key here is "op_userid", without the second underscore used by the end and join
      // requests, so a value stored under "op_user_id" does not satisfy this check.
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_userid"), "opUserid");
   }

   @Override
   public final Map<String, String> getTextParams() {
      // Seeds the two keys that check() validates, both with null values.
      TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("course_code", null, "op_userid", null);
      if(this.udfParams != null) {
         // Caller values are applied after the seed, so the same key from udfParams wins.
         txtParams.putAll(this.udfParams);
      }

      return txtParams;
   }

   @Override
   public final String getApiMethodName() {
      return "dingtalk.oapi.edu.course.get";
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
