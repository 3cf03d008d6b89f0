/*
 * Builds a request for the DingTalk open-API method that deletes a collection form, in the form a
 * BaseTaobaoRequest expects. Its final overrides supply the fixed method name, the call type
 * "oapi", the response class, and the text parameters. The HTTP method and response type are held
 * in public fields and can be changed through their setters. The nested type carries the business
 * type, form code and user ID, under the wire names in its ApiField annotations.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiCollectionFormDeleteResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiCollectionFormDeleteRequest extends BaseTaobaoRequest<OapiCollectionFormDeleteResponse> {

	/**
	 * Fields are serialized under the names in their ApiField annotations; no setter here checks
	 * its value.
	 */
	public static class FormSchemaDeleteRequest extends TaobaoObject {

		private static final long serialVersionUID = 7692148311133523777L;

		/**
		 * 业务类型
		 */
		@ApiField("biz_type")
		private Long bizType;

		/**
		 * 数据对象系统编码
		 */
		@ApiField("form_code")
		private String formCode;

		/**
		 * 操作用户ID
		 */
		@ApiField("userid")
		private String userid;


		public Long getBizType() {
			return this.bizType;
		}
		public String getFormCode() {
			return this.formCode;
		}
		public String getUserid() {
			return this.userid;
		}


		public void setBizType(Long bizType) {
			this.bizType = bizType;
		}
		public void setFormCode(String formCode) {
			this.formCode = formCode;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}


	}


	/**
	 * Default that getTopResponseType returns until setTopResponseType replaces it.
	 */
	public String topResponseType = "dingtalk";

	/**
	 * Defaults to POST; setTopHttpMethod can change it.
	 */
	public String topHttpMethod = "POST";


	@Override
	public final void check() throws ApiRuleException {
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.collection.form.delete";
	}

	@Override
	public final Map<String, String> getTextParams(){
		// The helper is given the key "request" and a null value to start the map.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("request", null);
		// User-defined parameters are added last, so one with the same key replaces the helper's
		// entry.
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final Class<OapiCollectionFormDeleteResponse> getResponseClass() {
		return OapiCollectionFormDeleteResponse.class;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}

	@Override
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final String getTopResponseType() {
		return this.topResponseType;
	}

	@Override
	public final void setTopHttpMethod(String topHttpMethod) {
		this.topHttpMethod = topHttpMethod;
	}

	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
	}

}
