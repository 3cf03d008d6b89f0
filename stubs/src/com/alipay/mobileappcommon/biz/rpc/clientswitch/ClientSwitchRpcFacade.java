// Stand-in for the vendor client-switch RPC facade (not served). The RPC stand-in sends the request
// as JSON to the gateway under the operation type below and decodes the JSON reply.
package com.alipay.mobileappcommon.biz.rpc.clientswitch;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoReqPb;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoRespPb;

public interface ClientSwitchRpcFacade {
    @OperationType("clientSwitch.getSwitchesPbAfterLogin")
    SwitchInfoRespPb getSwitchesPbAfterLogin(SwitchInfoReqPb req);
}
