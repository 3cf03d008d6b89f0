// Stand-in for the vendor client-switch key/value message (not served).
package com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb;

public class SwitchInfoPb {
    public String key;
    public String value;
}
