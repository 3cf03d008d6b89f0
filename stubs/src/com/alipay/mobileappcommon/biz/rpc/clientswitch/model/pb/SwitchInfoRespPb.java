// Stand-in for the vendor client-switch reply message (not served): the fields YConfigService reads.
package com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb;

import java.util.List;

public class SwitchInfoRespPb {
    public boolean success;
    public boolean increment;
    public String responseTime;
    public List<String> deleteKeys;
    public List<SwitchInfoPb> switches;
}
