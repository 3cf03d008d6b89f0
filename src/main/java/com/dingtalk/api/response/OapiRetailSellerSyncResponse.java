/*
 * Holds the response of a retail seller sync call: a status code and message, a success flag and a
 * Boolean result, with each @ApiField key tying a member to a response field.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiRetailSellerSyncResponse extends TaobaoResponse {

	private static final long serialVersionUID = 7488299777942287259L;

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
	 * 接口返回信息
	 */
	@ApiField("result")
	private Boolean result;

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

	public Boolean getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * True when errcode is null or 0L and false for any other code; neither the success flag nor
	 * the Boolean result is consulted.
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

	public void setResult(Boolean result) {
		this.result = result;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

}
