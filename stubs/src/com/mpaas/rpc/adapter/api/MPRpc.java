// Stand-in for the vendor RPC SDK's MPRpc adapter (not served): the invoke context of a proxy.
package com.mpaas.rpc.adapter.api;

import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;

public class MPRpc {
    public static RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return MpaasRpcServiceImpl.contextOf(proxy);
    }
}
