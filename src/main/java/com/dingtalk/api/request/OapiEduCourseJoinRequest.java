/*
 * Builds the "dingtalk.oapi.edu.course.join" call, sent as an oapi call over POST by default, with
 * the reply parsed into OapiEduCourseJoinResponse. All values come from udfParams. check()
 * requires course_code and op_user_id but not join_role, so join_role is optional. getTextParams()
 * overlays udfParams on a base map holding all three keys.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiEduCourseJoinResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiEduCourseJoinRequest extends BaseTaobaoRequest<com.dingtalk.api.response.OapiEduCourseJoinResponse> {
   /**
    * The public fields and the setters both alter what the client reads for response type and HTTP
    * method.
    */
   public String topResponseType = "dingtalk";
   public String topHttpMethod = "POST";

   @Override
   public final Class<OapiEduCourseJoinResponse> getResponseClass() {
      return OapiEduCourseJoinResponse.class;
   }

   @Override
   public final void check() throws ApiRuleException {
      // A request with no udfParams map passes null here, so the check reports the missing
      // "courseCode".
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("course_code"), "courseCode");
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("op_user_id"), "opUserId");
   }

   @Override
   public final Map<String, String> getTextParams() {
      // join_role is seeded alongside course_code even though check() never requires it.
      TaobaoHashMap txtParams = AskAdditionHelpers.stringPairMap("course_code", null, "join_role", null);
      // op_user_id is added by a separate put, giving the base map three keys before caller values
      // are merged.
      txtParams.put("op_user_id", null);
      if(this.udfParams != null) {
         // putAll comes after both seeding steps, so any caller value for course_code, join_role
         // or op_user_id overrides the seeded null.
         txtParams.putAll(this.udfParams);
      }

      return txtParams;
   }

   @Override
   public final String getApiMethodName() {
      return "dingtalk.oapi.edu.course.join";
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
