/*
 * Describes one call of dingtalk.oapi.process.workrecord.delete in the same shape as the template
 * request. The method name, response class and call type "oapi" are fixed, and the response-type
 * and HTTP-method fields default to "dingtalk" and POST. Parameters come from a helper map keyed
 * "request" and are merged with udfParams. A nested serializable type holds an agent id and a
 * process instance id under the wire names given by its ApiField annotations.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiProcessWorkrecordDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.oapi.process.workrecord.delete request
 */
public class OapiProcessWorkrecordDeleteRequest extends BaseTaobaoRequest<OapiProcessWorkrecordDeleteResponse> {

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.process.workrecord.delete";
	}

	@Override
	public final Map<String, String> getTextParams() {
		Map<String, String> txtParams = AskAdditionHelpers.stringEntryMap("request", null);
		if (udfParams != null) {
			txtParams.putAll(udfParams);
		}
		return txtParams;
	}

	@Override
	public final void check() throws ApiRuleException {
	}

	public String topResponseType = "dingtalk";

	/**
	 * This field is public and can also be changed through setTopHttpMethod, and getTopHttpMethod
	 * returns whichever value was stored last.
	 */
	public String topHttpMethod = "POST";

	@Override
	public final Class<OapiProcessWorkrecordDeleteResponse> getResponseClass() {
		return OapiProcessWorkrecordDeleteResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

	public static class UpdateProcessInstanceRequest extends com.taobao.api.TaobaoObject {

		/**
		 * The version is fixed so that Java serialization does not derive it from the class
		 * structure.
		 */
		private static final long serialVersionUID = 5293727863194348581L;

		/**
		 * 微应用的id
		 */
		@ApiField("agentid")
		private Long agentid;

		/**
		 * 实例id
		 */
		@ApiField("process_instance_id")
		private String processInstanceId;

		public Long getAgentid() {
			return this.agentid;
		}
		public void setAgentid(Long agentid) {
			this.agentid = agentid;
		}

		public String getProcessInstanceId() {
			return this.processInstanceId;
		}
		public void setProcessInstanceId(String processInstanceId) {
			this.processInstanceId = processInstanceId;
		}

	}

}
