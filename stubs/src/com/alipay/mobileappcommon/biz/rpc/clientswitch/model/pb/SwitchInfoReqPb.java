// Stand-in for the vendor client-switch request message (not served): the fields YConfigService sets.
package com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb;

public class SwitchInfoReqPb {
    public String productId;
    public String systemType;
    public String clientVersion;
    public String mobileBrand;
    public String mobileModel;
    public String osVersion;
    public String romVersion;
    public String utdid;
    public String userId;
    public String lastResponseTime;
}
