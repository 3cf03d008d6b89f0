/*
 * Holds the response of a retail user token check call. errcode and errmsg carry the status, and
 * result is a nested UserBindDto holding an associated union id string and an extension string
 * when the call returns data. Each @ApiField key names the response field that fills a member.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiRetailUserTokenCheckResponse extends TaobaoResponse {

	private static final long serialVersionUID = 4768971581276755466L;

	/** 
	 * 错误编码
	 */
	@ApiField("errcode")
	private Long errcode;

	/** 
	 * 错误异常信息
	 */
	@ApiField("errmsg")
	private String errmsg;

	/** 
	 * 接口有数据是返回数据
	 */
	@ApiField("result")
	private UserBindDto result;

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
	 * Returns null when no data was set, so callers must check it before reading
	 * getAssociateUnionId or getExtension.
	 */
	public UserBindDto getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Looks only at errcode: null or 0L gives true, while any other value, such as 3, gives false,
	 * whatever success holds.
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

	public void setResult(UserBindDto result) {
		this.result = result;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	/**
	 * 返回数据对象
	 *
	 */
	public static class UserBindDto extends TaobaoObject {

		/**
		 * The nested UserBindDto here is a separate type from the one in the bind-apply response
		 * even though the fields match, so values must be copied field by field between them.
		 */
		private static final long serialVersionUID = 5884786438575593514L;

		/**
		 * 用户绑定的钉钉UNIONID
		 */
		@ApiField("associate_union_id")
		private String associateUnionId;

		/**
		 * 扩展信息
		 */
		@ApiField("extension")
		private String extension;

		public String getAssociateUnionId() {
			return this.associateUnionId;
		}

		public String getExtension() {
			return this.extension;
		}

		public void setAssociateUnionId(String associateUnionId) {
			this.associateUnionId = associateUnionId;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}

	}

}
