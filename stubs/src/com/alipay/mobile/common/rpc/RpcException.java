// Stand-in for the vendor RPC SDK's RpcException (not served): a failed gateway call.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(int code, String msg) {
        super("[" + code + "] " + msg);
        this.code = code;
    }

    public RpcException(int code, String msg, Throwable cause) {
        super("[" + code + "] " + msg, cause);
        this.code = code;
    }

    public int getCode() { return code; }
}
