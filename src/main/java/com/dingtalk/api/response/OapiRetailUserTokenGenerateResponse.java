/*
 * Holds the response of a retail user token generate call: a status code, a message, a success
 * flag and a nested UserBindDto whose only member is a token string.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiRetailUserTokenGenerateResponse extends TaobaoResponse {

	private static final long serialVersionUID = 3771612717834213463L;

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
	 * The token sits one level down, so reading it takes getResult().getToken(), which throws
	 * NullPointerException if result was never set.
	 */
	public UserBindDto getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Returns true for errcode null or 0L and false otherwise; the success flag is not consulted.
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

		private static final long serialVersionUID = 3816399425778181131L;

		/**
		 * 用户绑定需要的token
		 */
		@ApiField("token")
		private String token;

		public String getToken() {
			return this.token;
		}

		public void setToken(String token) {
			this.token = token;
		}

	}

}
