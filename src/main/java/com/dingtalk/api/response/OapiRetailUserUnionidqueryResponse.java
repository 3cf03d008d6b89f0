/*
 * Holds the response of a retail user union id query call. The status code, message and success
 * flag sit beside a result that is a plain string rather than a nested object.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiRetailUserUnionidqueryResponse extends TaobaoResponse {

	private static final long serialVersionUID = 3897635625783296678L;

	/** 
	 * 处理返回码
	 */
	@ApiField("errcode")
	private Long errcode;

	/** 
	 * 返回码描述
	 */
	@ApiField("errmsg")
	private String errmsg;

	/** 
	 * 返回查询结果
	 */
	@ApiField("result")
	private String result;

	/** 
	 * 是否调用成功
	 */
	@ApiField("success")
	private Boolean success;

	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	public String getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Returns true for errcode null or 0L and false for any other code, such as 7, without reading
	 * success or result.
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

	public void setResult(String result) {
		this.result = result;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

}
