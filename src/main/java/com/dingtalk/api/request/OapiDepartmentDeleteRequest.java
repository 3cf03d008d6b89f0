/*
 * Describes one open-API call for the client framework to send: the fixed method name
 * "dingtalk.oapi.department.delete", call type "oapi", and a response class to parse the reply
 * into. The framework reads the HTTP method and response type from two mutable fields, and the
 * text parameters from getTextParams.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiDepartmentDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiDepartmentDeleteRequest extends BaseTaobaoRequest<OapiDepartmentDeleteResponse> {

   /**
    * Defaults are "dingtalk" and GET, and the setters below can replace them before the request is
    * sent.
    */
   public String topResponseType = "dingtalk";
   public String topHttpMethod = "GET";

   @Override
   public final void check() throws ApiRuleException {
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
   public final String getApiMethodName() {
      return "dingtalk.oapi.department.delete";
   }

   @Override
   public final Map<String, String> getTextParams() {
      // The base map comes from the helper, given the key "id" and a null value.
      AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("id", null);
      TaobaoHashMap udfParams = this.udfParams;
      if(udfParams != null) {
         // User-defined parameters are copied last, so one with the key "id" replaces the base
         // entry.
         txtParams.putAll(udfParams);
      }

      return txtParams;
   }

   @Override
   public final String getTopResponseType() {
      return this.topResponseType;
   }

   @Override
   public final Class<OapiDepartmentDeleteResponse> getResponseClass() {
      return OapiDepartmentDeleteResponse.class;
   }

   @Override
   public final void setTopResponseType(String responseType) {
      this.topResponseType = responseType;
   }

   @Override
   public final void setTopHttpMethod(String httpMethod) {
      this.topHttpMethod = httpMethod;
   }
}
