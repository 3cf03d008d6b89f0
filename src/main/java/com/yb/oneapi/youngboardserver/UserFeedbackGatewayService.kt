/*
 * Sends one feedback request through the shared YBoardRpc service and returns its decoded reply.
 * The request is serialized into a one-element JSON array, an Authorization header is set on the
 * RPC context, the call is made, and the raw response string is decoded into a GatewayResult.
 * YBoardRpc must be initialized first.
 */
package com.yb.oneapi.youngboardserver

import android.util.Log
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.yb.ims.framework.util.serialization.yJson
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.json.Json

/**
 * 提交意见反馈
 *
 * - operationType: "com.alipay.youngboardserver.feedback"
 */
fun submitFeedback(request: UserFeedbackGatewayRequest): GatewayResult {
    val options = RpcOptions()
    // 请求体为只含一个元素的 JSON 数组
    val requestData = listOf(
        Json.encodeToJsonElement(UserFeedbackGatewayRequest.serializer(), request)
    ).joinToString(separator = ",", prefix = "[", postfix = "]")
    // The request is already serialized here, but the exception is thrown before any header is set
    // or call is made.
    if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
    }
    val rpcInvokeContext: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
    // options.token is used when it is non-null; otherwise the shared auth token is sent.
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
    Log.d(
        "YBoardRpc",
        "📡 发送 rpc 请求：com.alipay.youngboardserver.feedback\n" + requestData + '\n' + options +
            "\nheaders:\nAuthorization: ***"
    )
    val response: String = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.feedback", requestData)
    Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n" + response + "\nrpcInvokeContext: " + rpcInvokeContext)
    return yJson.decodeFromString(GatewayResult.serializer(), response)
}
