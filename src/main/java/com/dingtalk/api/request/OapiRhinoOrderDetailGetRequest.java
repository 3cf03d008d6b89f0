/*
 * Describes one call to the dingtalk.oapi.rhino.order.detail.get method for the Taobao SDK client.
 * It names the method, the response class to parse into, the call type, HTTP method and response
 * type, and it builds the text parameters sent with the call. A nested serializable class carries
 * the order detail query fields under the wire names set by their ApiField annotations.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRhinoOrderDetailGetResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiRhinoOrderDetailGetRequest extends BaseTaobaoRequest<OapiRhinoOrderDetailGetResponse> {

	/**
	 * No parameter rules are checked, so any field values pass this step before the call is sent.
	 */
	@Override
	public final void check() throws ApiRuleException {
		
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.rhino.order.detail.get";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Starts from a map the helper builds with key req, then copies any user-defined
		// parameters on top; since putAll replaces existing keys, a user-defined req entry wins.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("req", null);
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiRhinoOrderDetailGetResponse> getResponseClass() {
		return OapiRhinoOrderDetailGetResponse.class;
	}

	/**
	 * Defaults to dingtalk; setTopResponseType replaces it per instance.
	 */
	public String topResponseType = "dingtalk";

	/**
	 * Defaults to POST; setTopHttpMethod can change it per instance.
	 */
	public String topHttpMethod = "POST";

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
		// Fixed at oapi; unlike the response type and HTTP method, it has no setter.
		return "oapi";
	}

	/**
	 * 获取商品单详情入参
	 */
	public static class OpenApiGetProductOrderDetailReq extends TaobaoObject {

		private static final long serialVersionUID = 1198668134864265852L;

		/**
		 * 订单号
		 */
		@ApiField("product_order_id")
		private Long productOrderId;

		/**
		 * 租户id
		 */
		@ApiField("tenant_id")
		private String tenantId;

		/**
		 * 用户标识
		 */
		@ApiField("userid")
		private String userid;

		public Long getProductOrderId() {
			return this.productOrderId;
		}
		public void setProductOrderId(Long productOrderId) {
			this.productOrderId = productOrderId;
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
