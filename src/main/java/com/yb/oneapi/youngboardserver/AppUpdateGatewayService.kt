/*
 * Calls the Android app-update RPC with no arguments and decodes its reply. It checks that
 * YBoardRpc is initialised, adds an Authorization header to the context, logs the request, runs
 * the RPC on simpleRpcService, logs the raw reply, and parses it into AppUpdateModelAndroidResult.
 */
package com.yb.oneapi.youngboardserver

import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.yb.ims.framework.util.serialization.yJson
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc

@Throws(Exception::class)
fun fetchAppUpdate(): AppUpdateModelAndroidResult {
    val options = RpcOptions()
    // An empty list joins to the string "[]", an empty JSON array sent as the RPC parameters.
    val params = emptyList<Any>().joinToString(separator = ",", prefix = "[", postfix = "]")
    // Without initialisation an Exception is thrown before any context is built or request is
    // sent.
    if (!YBoardRpc.inited) {
        throw Exception("rpc \u672a\u521d\u59cb\u5316")
    }
    val rpcInvokeContext: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
    // The per-call options token wins; YBoardRpc.authToken is used only when it is null.
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
    // The Authorization token is masked so it never reaches the log.
    println(
        StringBuilder("\ud83d\udce1 \u53d1\u9001 rpc \u8bf7\u6c42\uff1acom.alipay.youngboardserver.app.update.android\n")
            .append(params)
            .append('\n')
            .append(options)
            .append("\nheaders:\nAuthorization: ")
            .append("***")
            .toString()
    )
    val response = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.app.update.android", params)
    println("\u2747\ufe0f \u6536\u5230 rpc \u54cd\u5e94\uff1a\n" + response)
    println("rpcInvokeContext: " + rpcInvokeContext)
    return yJson.decodeFromString(AppUpdateModelAndroidResult.serializer(), response)
}
