/*
 * Holds the response of a retail user bind-apply call. errcode and errmsg carry the status, and
 * result is a nested UserBindDto with an associated union id string and an extension string. The
 * @ApiField keys tie each member to the response field that fills it.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiRetailUserBindapplyResponse extends TaobaoResponse {

	private static final long serialVersionUID = 8632342178779292192L;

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
	 * 接口返回信息对象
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
	 * Null until setResult runs, so reading the nested strings through it needs a null check
	 * first.
	 */
	public UserBindDto getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Success depends only on errcode being null or 0L, so a response with errcode 0 and success
	 * false still returns true here.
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
		 * This UserBindDto is its own nested type, distinct from same-named classes in other
		 * responses, so instances cannot be passed between them.
		 */
		private static final long serialVersionUID = 8355265252331272191L;

		/**
		 * 用户绑定的开放UNIONID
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
