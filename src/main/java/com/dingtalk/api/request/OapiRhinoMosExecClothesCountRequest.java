/*
 * Describes the dingtalk.oapi.rhino.mos.exec.clothes.count call for the TOP client. It names the
 * API method, the response class, the oapi call type and the POST and dingtalk defaults, and turns
 * any user-defined parameters into the text parameters that are sent. The nested
 * ClothesSearchCondition holds search fields, which its annotations map to snake_case wire names.
 * check() accepts every request, so nothing is validated before sending.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiRhinoMosExecClothesCountResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * TOP DingTalk-API: dingtalk.oapi.rhino.mos.exec.clothes.count request
 */
public class OapiRhinoMosExecClothesCountRequest extends BaseTaobaoRequest<OapiRhinoMosExecClothesCountResponse> {

	/**
	 * Format tag returned by getTopResponseType; it is public and can be changed through the
	 * setter for each request.
	 */
	public String topResponseType = "dingtalk";
	public String topHttpMethod = "POST";
	
	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}
	
	@Override
	public final void check() throws ApiRuleException {
		//empty
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.rhino.mos.exec.clothes.count";
	}

	@Override
	public final Map<String, String> getTextParams() {
		// Starts from a map seeded with a request key holding null, then copies udfParams over it,
		// so a user-defined entry with the same key replaces the seeded one.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("request", null);
		if(this.udfParams != null) {
			 txtParams.putAll(this.udfParams);
		}
		return txtParams; 
	}

	@Override
	public final Class <OapiRhinoMosExecClothesCountResponse> getResponseClass() {
		return OapiRhinoMosExecClothesCountResponse.class;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}
	

	/**
	 * Search filter serialized by its field annotations; for example, orderId goes out as
	 * order_id, and clothesStatusList goes out as a list of strings under clothes_status_list.
	 */
	public static class ClothesSearchCondition extends TaobaoObject {

		private static final long serialVersionUID = 4732343123859983632L;
		/**
		* 衣物状态列表
		 */
		@ApiListField("clothes_status_list")
		@ApiField("string")
		private List<String> clothesStatusList;
		/**
		* 订单编号
		 */
		@ApiField("order_id")
		private Long orderId;
		/**
		* 租户id
		 */
		@ApiField("tenant_id")
		private String tenantId;
		/**
		* 用户id
		 */
		@ApiField("userid")
		private String userid;
		public List<String> getClothesStatusList() {
			return this.clothesStatusList;
		}
		public void setClothesStatusList(List<String> clothesStatusList) {
			this.clothesStatusList = clothesStatusList;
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
