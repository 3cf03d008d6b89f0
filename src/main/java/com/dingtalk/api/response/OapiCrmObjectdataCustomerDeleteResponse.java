/*
 * Holds the decoded reply to a customer object-data delete call: an error code and message plus a
 * result holding the instance id. Fields come from the reply keys named in @ApiField and remain
 * null when a key is missing.
 */
package com.dingtalk.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.mapping.ApiField;

public class OapiCrmObjectdataCustomerDeleteResponse extends TaobaoResponse {

	private static final long serialVersionUID = 5564264889472671877L;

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
	 * 删除对象数据返回信息
	 */
	@ApiField("result")
	private ObjectDataDeleteDto result;


	public Long getErrcode() {
		return this.errcode;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	public ObjectDataDeleteDto getResult() {
		return this.result;
	}

	/**
	 * This reply has no success flag, so errcode alone decides: null or 0 gives true, and any
	 * other code gives false.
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

	public void setResult(ObjectDataDeleteDto result) {
		this.result = result;
	}

	/**
	 * 删除对象数据返回信息
	 */
	public static class ObjectDataDeleteDto extends TaobaoObject {

		private static final long serialVersionUID = 6852634685744775119L;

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
