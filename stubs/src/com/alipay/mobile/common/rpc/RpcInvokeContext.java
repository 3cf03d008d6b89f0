// Stand-in for the vendor mobile-gateway RPC SDK's RpcInvokeContext (not served by any Maven
// repository). Holds what a proxy's calls carry: the gateway URL and the extra request headers.
package com.alipay.mobile.common.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class RpcInvokeContext {
    private String gwUrl;
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();

    public String getGwUrl() { return gwUrl; }

    public void setGwUrl(String gwUrl) { this.gwUrl = gwUrl; }

    public void addRequestHeader(String key, String value) {
        if (key != null && value != null) requestHeaders.put(key, value);
    }

    public Map<String, String> getRequestHeaders() { return requestHeaders; }

    @Override
    public String toString() {
        return "RpcInvokeContext{gwUrl=" + gwUrl + ", headers=" + requestHeaders.keySet() + "}";
    }
}
