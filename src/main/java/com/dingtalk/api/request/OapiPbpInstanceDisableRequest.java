/*
 * Describes one call to the DingTalk method dingtalk.oapi.pbp.instance.disable, sent as POST with
 * an "oapi" call type. check requires a non-empty biz_inst_id among the inherited user-defined
 * parameters, and getTextParams merges those same parameters into the text parameters.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiPbpInstanceDisableResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiPbpInstanceDisableRequest extends BaseTaobaoRequest<OapiPbpInstanceDisableResponse> {
   public String topResponseType = "dingtalk";
   public String topHttpMethod = "POST";


   @Override
   public final void check() throws ApiRuleException {
      // A null udfParams map is passed on as a null value, so a request with no user parameters
      // fails the check as if biz_inst_id were empty.
      RequestCheckUtils.checkNotEmpty(this.udfParams == null ? null : this.udfParams.get("biz_inst_id"), "bizInstId");
   }

   @Override
   public final Map<String, String> getTextParams() {
      AbstractMap txtParams = AskAdditionHelpers.stringPairMap("biz_id", null, "biz_inst_id", null);
      if(this.udfParams != null) {
         // User-supplied values are copied over the initial map, so their values win for biz_id
         // and biz_inst_id.
         txtParams.putAll(this.udfParams);
      }

      return txtParams;
   }

   @Override
   public final Class<OapiPbpInstanceDisableResponse> getResponseClass() {
      return OapiPbpInstanceDisableResponse.class;
   }

   @Override
   public final String getApiMethodName() {
      return "dingtalk.oapi.pbp.instance.disable";
   }

   @Override
   public final String getTopResponseType() {
      return this.topResponseType;
   }

   @Override
   public final void setTopResponseType(String topResponseType) {
      this.topResponseType = topResponseType;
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
   public final String getTopApiCallType() {
      // Fixed, unlike the response type and HTTP method, which have setters.
      return "oapi";
   }
}
