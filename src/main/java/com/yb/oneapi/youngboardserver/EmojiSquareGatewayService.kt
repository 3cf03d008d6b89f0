/*
 * Sends three emoji-square gateway calls through the shared YBoardRpc service and decodes each
 * JSON reply into a typed result. Each function follows the same path: it serialises its arguments
 * into a JSON array, requires YBoardRpc to be initialised, and builds an invoke context carrying
 * an Authorization header. It then logs the request with the token masked, executes the RPC by its
 * method name, logs the raw reply and decodes it. Requests are encoded with the default Json
 * instance, while replies are decoded with yJson.
 */
package com.yb.oneapi.youngboardserver

import com.yb.ims.framework.util.serialization.yJson
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.json.Json

fun sendEmojiSquareLike(
    squareEmojiLike: SquareEmojiLikeRequest
): GatewayResult {
    val options = RpcOptions()
    // The single request is wrapped in a list so the payload is a JSON argument array, for example
    // "[{...}]" with one element.
    val requestParamList = listOf(
        squareEmojiLike
    )

    // Create the request data
    val requestDataJson = requestParamList.map {
        Json.encodeToString(
            SquareEmojiLikeRequest.serializer(),
            it
        )
    }.joinToString(",", prefix = "[", postfix = "]")

    // This check comes before the context is built, so an uninitialised RPC layer fails fast with
    // a plain Exception.
    if (!YBoardRpc.inited) throw Exception("rpc 未初始化")

    // The header added below is attached to this context, so it has to exist before executeRPC
    // runs.
    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)

    // Add the token to the header, falling back to the shared one
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)

    // Log the outgoing request
    var startLog = "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.square.like\n"
    startLog += requestDataJson + "\n"
    startLog += "$options\n"
    startLog += "headers:\n"
    // Only a placeholder is logged, so the token value stays out of the console output.
    startLog += "Authorization: ***"
    println(startLog)

    // Execute the RPC
    val result: String = YBoardRpc.simpleRpcService.executeRPC(
        "com.alipay.youngboardserver.emoji.square.like",
        requestDataJson
    )

    println("❇️ 收到 rpc 响应：\n$result\nrpcInvokeContext: $rpcInvokeContext")

    // If the reply does not match GatewayResult's shape, decoding throws instead of returning a
    // partial result.
    return yJson.decodeFromString(GatewayResult.serializer(), result)
}

fun queryEmojiSquare(
    squareEmojiQuery: SquareEmojiQueryRequest
): EmojiInSquareQueryGatewayResult {
    val options = RpcOptions()
    val requestParamList = listOf(
        squareEmojiQuery
    )

    // Create the request data
    val requestDataJson = requestParamList.map {
        Json.encodeToString(
            SquareEmojiQueryRequest.serializer(),
            it
        )
    }.joinToString(",", prefix = "[", postfix = "]")

    if (!YBoardRpc.inited) throw Exception("rpc 未初始化")

    // Same context and header setup as sendEmojiSquareLike, so both calls authenticate the same
    // way.
    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)

    // Add the token to the header, falling back to the shared one
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)

    // Log the outgoing request
    var startLog = "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.square.queryEmoji\n"
    startLog += requestDataJson + "\n"
    startLog += "$options\n"
    startLog += "headers:\n"
    startLog += "Authorization: ***"
    println(startLog)

    // Execute the RPC
    val result: String = YBoardRpc.simpleRpcService.executeRPC(
        "com.alipay.youngboardserver.emoji.square.queryEmoji",
        requestDataJson
    )

    println("❇️ 收到 rpc 响应：\n$result\nrpcInvokeContext: $rpcInvokeContext")

    return yJson.decodeFromString(EmojiInSquareQueryGatewayResult.serializer(), result)
}

fun queryEmojiSquareBanner(): EmojiSquareBannerQueryGatewayResult {
    val options = RpcOptions()

    // Create the request data
    val requestDataJson = emptyList<String>().joinToString(",", prefix = "[", postfix = "]")

    if (!YBoardRpc.inited) throw Exception("rpc 未初始化")

    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)

    // Add the token to the header, falling back to the shared one
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)

    // Log the outgoing request
    var startLog = "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.square.queryBanner\n"
    startLog += requestDataJson + "\n"
    startLog += "$options\n"
    startLog += "headers:\n"
    startLog += "Authorization: ***"
    println(startLog)

    // Execute the RPC
    val result: String = YBoardRpc.simpleRpcService.executeRPC(
        "com.alipay.youngboardserver.emoji.square.queryBanner",
        requestDataJson
    )

    println("❇️ 收到 rpc 响应：\n$result\nrpcInvokeContext: $rpcInvokeContext")

    // The reply's result field holds the banner list, and it may be null.
    return yJson.decodeFromString(EmojiSquareBannerQueryGatewayResult.serializer(), result)
}
