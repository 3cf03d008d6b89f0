// Stand-in for the helper holder "BifrostModifiers" that the given code calls but no package
// publishes (a decompiler-made class). Only its RPC helpers are here, used by the gateway services
// (LoginGatewayService, MediaGatewayService): they take the invoke context of YBoardRpc's
// SimpleRpcService proxy, set the header on it, build the request log and execute the call.
package com.alipay.bifrost

import android.util.Log
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.yb.oneapi.core.YBoardRpc

object BifrostModifiers {
    /** The invoke context (gateway URL from the settings) of the SimpleRpcService proxy. */
    @JvmStatic
    fun createRpcContext(): RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)

    @JvmStatic
    fun rpcContext(): RpcInvokeContext = createRpcContext()

    /** Adds the header to the context and starts the request log with [prefix] and [body]. */
    @JvmStatic
    fun newRequestBuilder(context: RpcInvokeContext, header: String, value: String, prefix: String, body: String): StringBuilder {
        context.addRequestHeader(header, value)
        return StringBuilder(prefix).append(body)
    }

    @JvmStatic
    fun buildRequestBuilder(context: RpcInvokeContext, header: String, value: String, prefix: String, body: String): StringBuilder =
        newRequestBuilder(context, header, value, prefix, body)

    @JvmStatic
    fun appendUrl(builder: StringBuilder, url: String): StringBuilder = builder.append(url)

    /** Logs the request and executes [operationType] with the JSON-array [body]; returns the reply text. */
    @JvmStatic
    fun executeRpc(log: StringBuilder, operationType: String, body: String, label: String): String {
        Log.d("YBoardRpc", log.toString())
        return YBoardRpc.simpleRpcService.executeRPC(operationType, body)
    }

    @JvmStatic
    fun executeRPC(log: StringBuilder, operationType: String, body: String, label: String): String =
        executeRpc(log, operationType, body, label)
}
