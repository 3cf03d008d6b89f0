/*
 * Holds the decoded reply to a contact object-data update: an error code and message, a server
 * success flag, and a result that wraps an instance id. Fields are filled from the reply keys
 * named in @ApiField and stay null when a key is absent.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiCrmObjectdataContactUpdateResponse extends TaobaoResponse {

	private static final long serialVersionUID = 7425466949199289287L;

	/**
	 * 错误码
	 */
	@ApiField("errcode")
	private Long errcode;

	/**
	 * 服务请求错误信息
	 */
	@ApiField("errmsg")
	private String errmsg;

	/**
	 * 创建自定义对象数据返回信息
	 */
	@ApiField("result")
	private ObjectDataCreateDto result;

	/**
	 * 是否成功
	 */
	@ApiField("success")
	private Boolean success;


	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	public ObjectDataCreateDto getResult() {
		return this.result;
	}

	public Boolean getSuccess() {
		return this.success;
	}

	/**
	 * Looks only at errcode (null or 0 gives true) and ignores the success field, so it can return
	 * true while getSuccess returns false or null.
	 */
	public boolean isSuccess() {
		return null == this.getErrcode() || this.getErrcode().equals(0L);
	}

	public void setErrcode(Long errcode) {
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setResult(ObjectDataCreateDto result) {
		this.result = result;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	/**
	 * 创建自定义对象数据返回信息
	 */
	public static class ObjectDataCreateDto extends TaobaoObject {

		private static final long serialVersionUID = 8324755257548379365L;

		/**
		 * 实例id
		 */
		@ApiField("instance_id")
		private String instanceId;


		public String getInstanceId() {
			return this.instanceId;
		}

		public void setInstanceId(String instanceId) {
			this.instanceId = instanceId;
		}

	}

}
