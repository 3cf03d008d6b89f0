// Stand-in for the vendor RPC SDK's SimpleRpcService (not served): calls a gateway operation with
// a JSON-array argument string and returns the reply text. Implemented by MpaasRpcServiceImpl's proxy.
package com.alipay.mobile.framework.service.ext;

import java.util.Map;

public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData);

    String executeRPC(String operationType, String requestData, Map<String, String> headers);
}
