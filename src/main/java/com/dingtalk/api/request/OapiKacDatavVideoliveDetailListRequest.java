/*
 * Mirrors the videoconf request for the dingtalk.oapi.kac.datav.videolive.detail.list method,
 * binding replies to OapiKacDatavVideoliveDetailListResponse under call type oapi. The
 * topHttpMethod and topResponseType fields are public and also settable through the overridden
 * setters, so the getters report the last value assigned, POST and dingtalk by default. check
 * performs no validation, so nothing is rejected before sending. VideoLiveDetailRequest carries
 * cursor, data_id and size values and has an explicit no-argument constructor.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.OapiKacDatavVideoliveDetailListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.mapping.ApiField;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

public class OapiKacDatavVideoliveDetailListRequest extends BaseTaobaoRequest<OapiKacDatavVideoliveDetailListResponse> {
    public String topResponseType = "dingtalk";
    public String topHttpMethod = "POST";

    public OapiKacDatavVideoliveDetailListRequest() {
    }

    @Override
    public final void check() throws ApiRuleException {
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.oapi.kac.datav.videolive.detail.list";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Same parameter building as the videoconf request. The helper map for key request and a
        // null value comes first, then udfParams entries override any matching keys. When
        // udfParams is null, the helper map is returned unchanged.
        Map<String, String> txtParams = AskAdditionHelpers.stringEntryMap("request", null);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }

        return txtParams;
    }

    @Override
    public final Class<OapiKacDatavVideoliveDetailListResponse> getResponseClass() {
        return OapiKacDatavVideoliveDetailListResponse.class;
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

    public static class VideoLiveDetailRequest extends TaobaoObject {
        /**
         * Pins the Java serialization id so serialized forms stay compatible while it is
         * unchanged.
         */
        private static final long serialVersionUID = 4771199641834991489L;
        @ApiField("cursor")
        private Long cursor;
        @ApiField("data_id")
        private String dataId;
        @ApiField("size")
        private Long size;

        public VideoLiveDetailRequest() {
        }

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
