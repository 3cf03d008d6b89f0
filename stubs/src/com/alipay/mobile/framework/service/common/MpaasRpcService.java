// Stand-in for the vendor RPC SDK's MpaasRpcService (not served): hands out facade proxies and
// the invoke context that each proxy's calls use.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

public interface MpaasRpcService {
    <T> T getRpcProxy(Class<T> clazz);

    <T> T getBgRpcProxy(Class<T> clazz);

    RpcInvokeContext getRpcInvokeContext(Object proxy);
}
