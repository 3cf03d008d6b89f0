/*
 * Describes a request for the dingtalk.smartwork.bpms.processinstance.list API: the constructor
 * defaults the HTTP method to POST, getTextParams builds the parameter map sent with the call, and
 * check validates caller-supplied values beforehand. All values come from the inherited udfParams
 * map, so callers must put process_code and start_time there before check runs. The reply is
 * parsed as SmartworkBpmsProcessinstanceListResponse.
 */
package com.dingtalk.api.request;

import com.dingtalk.api.response.SmartworkBpmsProcessinstanceListResponse;
import com.taobao.api.ApiRuleException;
import com.taobao.api.BaseTaobaoRequest;
import com.taobao.api.internal.util.RequestCheckUtils;
import com.taobao.api.internal.util.TaobaoHashMap;
import com.yb.ims.ui.addition.ask.AskAdditionHelpers;

import java.util.Map;

/**
 * TOP API: dingtalk.smartwork.bpms.processinstance.list request
 */
public class SmartworkBpmsProcessinstanceListRequest extends BaseTaobaoRequest<SmartworkBpmsProcessinstanceListResponse> {
    @Override
    public final String getTopApiCallType() {
        return "top";
    }

    public String topResponseType;

    @Override
    public final String getTopResponseType() {
        return this.topResponseType;
    }

    @Override
    public final void setTopResponseType(String topResponseType) {
        this.topResponseType = topResponseType;
    }

    public String topHttpMethod;

    @Override
    public final String getTopHttpMethod() {
        return this.topHttpMethod;
    }

    @Override
    public final void setTopHttpMethod(String topHttpMethod) {
        this.topHttpMethod = topHttpMethod;
    }

    public SmartworkBpmsProcessinstanceListRequest() {
        // POST is only the default; setTopHttpMethod can replace it after construction.
        this.topHttpMethod = "POST";
    }

    @Override
    public final String getApiMethodName() {
        return "dingtalk.smartwork.bpms.processinstance.list";
    }

    @Override
    public final Map<String, String> getTextParams() {
        // Every known parameter key is first put with a null value. The udfParams entries added
        // afterwards overwrite any of these keys the caller set, so the returned map holds caller
        // values wherever given.
        TaobaoHashMap txtParams = AskAdditionHelpers.pairEntryMap("cursor", null, "end_time", null);
        txtParams.put("process_code", null);
        txtParams.put("size", (Object) null);
        txtParams.put("start_time", (Object) null);
        txtParams.put("userid_list", null);
        if (this.udfParams != null) {
            txtParams.putAll(this.udfParams);
        }
        return txtParams;
    }

    @Override
    public final Class<SmartworkBpmsProcessinstanceListResponse> getResponseClass() {
        return SmartworkBpmsProcessinstanceListResponse.class;
    }

    @Override
    public final void check() throws ApiRuleException {
        // udfValue yields null when udfParams is absent, so a missing or empty process_code or
        // start_time fails here with ApiRuleException.
        RequestCheckUtils.checkNotEmpty(udfValue("process_code"), "processCode");
        RequestCheckUtils.checkNotEmpty(udfValue("start_time"), "startTime");
        // userid_list may be absent, but when given it may hold at most 20 entries.
        RequestCheckUtils.checkMaxListSize(udfValue("userid_list"), 20, "useridList");
    }

    /**
     * Null-safe lookup into udfParams, shared by the checks above.
     */
    private String udfValue(String key) {
        return this.udfParams == null ? null : this.udfParams.get(key);
    }

}
