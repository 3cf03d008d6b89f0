/*
 * Describes one DingTalk open-API call for a cost center transfer: the API method name, the
 * response class to parse into, the "oapi" call type and default transport settings, plus the text
 * parameters sent with the call. The nested class carries three values, each given its wire field
 * name by its ApiField annotation.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiAlitripBtripCostCenterTransferResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.AbstractMap;
import java.util.Map;

public class OapiAlitripBtripCostCenterTransferRequest extends BaseTaobaoRequest<OapiAlitripBtripCostCenterTransferResponse> {



	/**
	 * Holds the corporate id, numeric cost center id and custom third-party id for the transfer.
	 */
	public static class OpenCostCenterTransferRq extends TaobaoObject {

		private static final long serialVersionUID = 2169358745767127635L;

		/**
		 * 企业corpid
		 */
		@ApiField("corpid")
		private String corpid;

		/**
		 * 成本中心Id
		 */
		@ApiField("cost_center_id")
		private Long costCenterId;

		/**
		 * 成本中心自定义id
		 */
		@ApiField("thirdpart_id")
		private String thirdpartId;

		public String getCorpid() {
			return this.corpid;
		}
		public void setCorpid(String corpid) {
			this.corpid = corpid;
		}
		public Long getCostCenterId() {
			return this.costCenterId;
		}
		public void setCostCenterId(Long costCenterId) {
			this.costCenterId = costCenterId;
		}
		public String getThirdpartId() {
			return this.thirdpartId;
		}
		public void setThirdpartId(String thirdpartId) {
			this.thirdpartId = thirdpartId;
		}

	}


	/**
	 * Defaults to "dingtalk"; the final setter lets a caller replace it.
	 */
	public String topResponseType = "dingtalk";

	/**
	 * Defaults to POST; the final setter lets a caller replace it.
	 */
	public String topHttpMethod = "POST";
	
	@Override
	public final void setTopResponseType(String topResponseType) {
		this.topResponseType = topResponseType;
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
	public final String getTopHttpMethod() {
		return this.topHttpMethod;
	}

	@Override
	public final Class<OapiAlitripBtripCostCenterTransferResponse> getResponseClass() {
		return OapiAlitripBtripCostCenterTransferResponse.class;
	}

	@Override
	public final String getApiMethodName() {
		return "dingtalk.oapi.alitrip.btrip.cost.center.transfer";
	}
	
	@Override
	public final Map<String, String> getTextParams(){
		// The base map holds an "rq" entry built from a null value.
		AbstractMap txtParams = AskAdditionHelpers.stringEntryMap("rq", null);
		// Inherited udfParams may be null, in which case no extra parameters are added.
		if(this.udfParams != null) {
			txtParams.putAll(this.udfParams);
		}
		return txtParams;
	}

	@Override
	public final String getTopApiCallType() {
		return "oapi";
	}


	/**
	 * Performs no checks, so no ApiRuleException is ever thrown here.
	 */
	@Override
	public final void check() throws ApiRuleException {
	}
}
