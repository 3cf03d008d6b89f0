/*
 * Holds the response of a carrier get call. errcode, errmsg and an extra externalMsgInfo string
 * carry the status alongside a success flag. The payload sits in a field named model rather than
 * result, read through getModel. Its CarrierDto describes one carrier: a code, a numeric id, a
 * name, a numeric type and its type name, an enabled flag, a numeric status and a tenant id.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiRhinoCooperationCarrierGetResponse extends TaobaoResponse {

	private static final long serialVersionUID = 2799897324568458523L;

	/** 
	 * 错误码。
	 */
	@ApiField("errcode")
	private Long errcode;

	/** 
	 * 异常描述。
	 */
	@ApiField("errmsg")
	private String errmsg;

	/** 
	 * 核心错误消息。
	 */
	@ApiField("external_msg_info")
	private String externalMsgInfo;

	/** 
	 * 承运商
	 */
	@ApiField("model")
	private CarrierDto model;

	/** 
	 * 标识接口调用成功。
	 */
	@ApiField("success")
	private Boolean success;

	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	public String getExternalMsgInfo() {
		return this.externalMsgInfo;
	}

	/**
	 * Null until setModel runs, so every CarrierDto getter must be reached through a null check on
	 * this value.
	 */
	public CarrierDto getModel() {
		return this.model;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Uses only errcode: null or 0L gives true and any other code gives false. externalMsgInfo and
	 * success are not consulted, so a message may be present while this still returns true.
	 */
	public boolean isSuccess() {
		return (this.errcode == null|| this.errcode.equals(0L));
	}

	public void setErrcode(Long errcode) {
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setExternalMsgInfo(String externalMsgInfo) {
		this.externalMsgInfo = externalMsgInfo;
	}

	public void setModel(CarrierDto model) {
		this.model = model;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	/**
	 * 承运商
	 *
	 */
	public static class CarrierDto extends TaobaoObject {

		private static final long serialVersionUID = 1151345328227694733L;

		/**
		 * 快递公司编码
		 */
		@ApiField("carrier_code")
		private String carrierCode;

		/**
		 * 承运商id
		 */
		@ApiField("carrier_id")
		private Long carrierId;

		/**
		 * 承运商名称
		 */
		@ApiField("carrier_name")
		private String carrierName;

		/**
		 * 承运商类型
		 */
		@ApiField("carrier_type")
		private Long carrierType;

		/**
		 * 承运商类型名称
		 */
		@ApiField("carrier_type_name")
		private String carrierTypeName;

		/**
		 * 是否启用
		 */
		@ApiField("enabled")
		private Boolean enabled;

		/**
		 * 承运商状态
		 */
		@ApiField("status")
		private Long status;

		/**
		 * 隶属企业的tenant_id
		 */
		@ApiField("tenant_id")
		private String tenantId;

		public String getCarrierCode() {
			return this.carrierCode;
		}

		public Long getCarrierId() {
			return this.carrierId;
		}

		public String getCarrierName() {
			return this.carrierName;
		}

		/**
		 * carrierType is a Long, and carrierTypeName holds its text separately; nothing here keeps
		 * the two in step, so setting one leaves the other unchanged.
		 */
		public Long getCarrierType() {
			return this.carrierType;
		}

		public String getCarrierTypeName() {
			return this.carrierTypeName;
		}

		public Boolean getEnabled() {
			return this.enabled;
		}

		/**
		 * status is a Long set independently of the Boolean enabled; neither is derived from the
		 * other.
		 */
		public Long getStatus() {
			return this.status;
		}

		/**
		 * tenantId is kept as a String, whereas carrierId is a Long, so the two identifiers cannot
		 * be compared directly.
		 */
		public String getTenantId() {
			return this.tenantId;
		}

		public void setCarrierCode(String carrierCode) {
			this.carrierCode = carrierCode;
		}

		public void setCarrierId(Long carrierId) {
			this.carrierId = carrierId;
		}

		public void setCarrierName(String carrierName) {
			this.carrierName = carrierName;
		}

		public void setCarrierType(Long carrierType) {
			this.carrierType = carrierType;
		}

		public void setCarrierTypeName(String carrierTypeName) {
			this.carrierTypeName = carrierTypeName;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}

		public void setStatus(Long status) {
			this.status = status;
		}

		public void setTenantId(String tenantId) {
			this.tenantId = tenantId;
		}

	}

}
