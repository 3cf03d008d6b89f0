/*
 * Defines the DingTalk open-API request for the clothes-unfinish method. By default it is sent as
 * POST with a "dingtalk" response type, and setters can change both. The calling framework builds
 * the call from the method name, the text parameters and the response class. The text parameters
 * carry only "req" plus any user-defined parameters, so this class never attaches the nested
 * BatchClothesPerformBaseReq.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRhinoMosExecClothesUnfinishResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public class OapiRhinoMosExecClothesUnfinishRequest extends BaseTaobaoRequest<OapiRhinoMosExecClothesUnfinishResponse> {

	/**
	 * Default response type, returned by getTopResponseType until setTopResponseType replaces it.
	 */
	public String responseType = "dingtalk";

	public String httpMethod = "POST";

	@Override
	public final void setTopResponseType(String responseType) {
		this.responseType = responseType;
	}

	@Override
	public final void setTopHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	@Override
	public final String getTopResponseType() {
		return this.responseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.httpMethod;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// the "req" parameter is always passed without a value
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("req", null);
		// User-defined parameters are copied in after "req", so a udfParams key named "req" would
		// replace that entry.
		if (this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.rhino.mos.exec.clothes.unfinish";
	}

	@Override
	public final void check() throws ApiRuleException {
		
	}

	@Override
	public final Class<OapiRhinoMosExecClothesUnfinishResponse> getResponseClass() {
		return OapiRhinoMosExecClothesUnfinishResponse.class;
	}

	/**
	 * Batch payload naming the clothes' entity IDs, the order, the tenant and the operating user,
	 * serialized under the ApiField names.
	 */
	public static class BatchClothesPerformBaseReq extends TaobaoObject {

		private static final long serialVersionUID = 5752641661953396172L;

		/**
		 * 实体ID列表（这里的ID指的是服装对应的实体ID）
		 */
		@ApiField("number")
		@ApiListField("entity_ids")
		private List<Long> entityIds;

		/**
		 * 订单id
		 */
		@ApiField("order_id")
		private Long orderId;

		/**
		 * 租户ID
		 */
		@ApiField("tenant_id")
		private String tenantId;

		/**
		 * 操作人userid
		 */
		@ApiField("userid")
		private String userid;

		/**
		 * Returns the stored list itself, so changes made by the caller show up in this object.
		 */
		public List<Long> getEntityIds() {
			return this.entityIds;
		}
		public void setEntityIds(List<Long> entityIds) {
			this.entityIds = entityIds;
		}

		public Long getOrderId() {
			return this.orderId;
		}
		public void setOrderId(Long orderId) {
			this.orderId = orderId;
		}

		public String getTenantId() {
			return this.tenantId;
		}
		public void setTenantId(String tenantId) {
			this.tenantId = tenantId;
		}

		public String getUserid() {
			return this.userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}

	}

}
