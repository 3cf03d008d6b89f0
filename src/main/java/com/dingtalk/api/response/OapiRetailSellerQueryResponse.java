/*
 * Maps the response of a retail seller query call onto Java fields. Each @ApiField key names the
 * response field that fills a member, and the result list holds nested SellerDto records. Each
 * record carries a seller id, a nick and a type. Callers read errcode and errmsg for the status
 * and result for the records.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;
import com.taobao.api.internal.mapping.ApiListField;

import java.util.List;

public class OapiRetailSellerQueryResponse extends TaobaoResponse {

	private static final long serialVersionUID = 1645327589985662985L;

	/** 
	 * 错误编码
	 */
	@ApiField("errcode")
	private Long errcode;

	/** 
	 * 错误信息
	 */
	@ApiField("errmsg")
	private String errmsg;

	/** 
	 * 接口返回信息对象
	 */
	@ApiField("seller_dto")
	@ApiListField("result")
	private List<SellerDto> result;

	/** 
	 * 表示该接口调用是否成功
	 */
	@ApiField("success")
	private Boolean success;

	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	/**
	 * Returns the stored list itself with no copy, so a caller's changes to it show in this
	 * response; it is null until setResult runs.
	 */
	public List<SellerDto> getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Judges success from errcode alone: null or 0 gives true, and any other code, such as 5,
	 * gives false. The success field is not read, so getSuccess can disagree. The 0L literal
	 * matters because Long.equals returns false for an Integer 0.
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

	public void setResult(List<SellerDto> result) {
		this.result = result;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	/**
	 * 返回数据对象
	 *
	 */
	public static class SellerDto extends TaobaoObject {

		private static final long serialVersionUID = 1269883418385488777L;

		/**
		 * 导购ID
		 */
		@ApiField("seller_id")
		private Long sellerId;

		/**
		 * 导购昵称
		 */
		@ApiField("seller_nick")
		private String sellerNick;

		/**
		 * 绑定类型
		 */
		@ApiField("type")
		private String type;

		public Long getSellerId() {
			return this.sellerId;
		}

		public String getSellerNick() {
			return this.sellerNick;
		}

		public String getType() {
			return this.type;
		}

		public void setSellerId(Long sellerId) {
			this.sellerId = sellerId;
		}

		public void setSellerNick(String sellerNick) {
			this.sellerNick = sellerNick;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

}
