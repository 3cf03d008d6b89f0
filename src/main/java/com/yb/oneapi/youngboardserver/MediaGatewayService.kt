/*
 * Sends a file string to the voice2text RPC operation and decodes the JSON reply into a
 * MediaGatewayResult. The argument is JSON-encoded into the request body, a request builder is
 * assembled with an Authorization token, and the call is executed and its response logged.
 * YBoardRpc must be initialized first.
 */
package com.yb.oneapi.youngboardserver

import com.alipay.bifrost.BifrostModifiers
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.ui.addition.ask.AskAdditionHelpers
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

fun voiceToText(file: String): MediaGatewayResult {
    val options = RpcOptions()
    // The request body is a JSON array holding the single JSON-encoded argument
    val reqJson = listOf(Json.encodeToString(String.serializer(), file)).joinToString(",", "[", "]")
    // An uninitialized client fails here with an exception before any request is built or sent.
    if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
    }
    val rpcContext = BifrostModifiers.rpcContext()
    val token = options.token
    // A token set in the options takes priority over the shared YBoardRpc.authToken.
    val finalRequestBuilder =
        BifrostModifiers.buildRequestBuilder(
            rpcContext,
            "Authorization",
            token ?: YBoardRpc.authToken,
            "\uD83D\uDCE1 发送 rpc 请求：com.alipay.youngboardserver.media.voice2text\n",
            reqJson
        )
    AskAdditionHelpers.appendCharAndOptions(finalRequestBuilder, '\n', options,
        "\nheaders:\nAuthorization: "
    )

    val requestLog = BifrostModifiers.appendToken(finalRequestBuilder, YBoardRpc.authToken)

    val result = BifrostModifiers.executeRPC(
        requestLog,
        "com.alipay.youngboardserver.media.voice2text",
        reqJson,
        "executeRPC(...)"
    )

    AskAdditionHelpers.logGatewayUrl(
        rpcContext,
        AskAdditionHelpers.logAndCreateBuilder(
            "❇\uFE0F 收到 rpc 响应：\n",
            result,
            "rpcInvokeContext: "
        )
    )

    // If the response is not valid JSON, decoding throws instead of returning a result.
    return yJson.decodeFromString(MediaGatewayResult.serializer(), result)
}
