/*
 * Describes one call to the dingtalk.oapi.kac.datav.videoconf.detail.list method through overrides
 * of BaseTaobaoRequest: the method name, text parameters, response class
 * OapiKacDatavVideoconfDetailListResponse, call type oapi, HTTP method and response type. The HTTP
 * method and response type live in public mutable fields, start as POST and dingtalk, and their
 * getters return whatever was last set. The nested McsSummaryRequest is a serializable value
 * object whose fields map to the wire names cursor, data_id and size.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiKacDatavVideoconfDetailListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiKacDatavVideoconfDetailListRequest extends BaseTaobaoRequest<OapiKacDatavVideoconfDetailListResponse> {
    public String topResponseType = "dingtalk";
    public String topHttpMethod = "POST";

    @Override
    public final void check() throws ApiRuleException {
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.kac.datav.videoconf.detail.list";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Starts from the map AskAdditionHelpers builds for key request with a null value, then
        // copies in udfParams. On a shared key the udfParams value wins, and a null udfParams
        // leaves the map as built.
        Map<String, String> txtParams = AskAdditionHelpers.stringEntryMap("request", null);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }

        return txtParams;
    }

    @Override
    public final Class<OapiKacDatavVideoconfDetailListResponse> getResponseClass() {
        return OapiKacDatavVideoconfDetailListResponse.class;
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

    public static class McsSummaryRequest extends TaobaoObject {
        /**
         * A fixed serialization id. Changing it makes previously serialized instances unreadable.
         */
        private static final long serialVersionUID = 4482226692794511334L;
        @ApiField("cursor")
        private Long cursor;
        @ApiField("data_id")
        private String dataId;
        @ApiField("size")
        private Long size;

        public Long getCursor() {
            return this.cursor;
        }

        public String getDataId() {
            return this.dataId;
        }

        public Long getSize() {
            return this.size;
        }

        public void setCursor(Long cursor) {
            this.cursor = cursor;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public void setSize(Long size) {
            this.size = size;
        }
    }
}
