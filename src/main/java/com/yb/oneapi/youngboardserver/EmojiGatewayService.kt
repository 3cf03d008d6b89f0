/*
 * Four top-level functions each make one remote call through YBoardRpc.simpleRpcService and decode
 * the JSON reply with yJson into a result type. All of them follow the same steps in the same
 * order: build the arguments as a JSON array string, throw unless YBoardRpc.inited is set, build
 * an invocation context, attach an Authorization header, log the request, execute the call, log
 * the response and decode it. They share state only through YBoardRpc: its init flag, its auth
 * token and its service.
 */
package com.yb.oneapi.youngboardserver

import android.util.Log
import com.yb.ims.framework.util.serialization.yJson
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 获取表情包收藏列表
 */
fun queryEmojiCollection(): EmojiCollectionQueryGatewayResult {
    val options = RpcOptions()
    // Joining an empty list with these prefix and suffix gives "[]", so this query sends an empty
    // argument array.
    val args = emptyList<String>().joinToString(",", "[", "]")
    // This check runs after the arguments are built but before any context or header is created,
    // so an uninitialized client fails without touching the service.
    if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
    }
    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
    // A token set on options takes precedence; otherwise YBoardRpc.authToken is sent.
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
    // The authorization token is masked so it never reaches the log
    Log.d(
        "YBoardRpc",
        "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.query\n" + args + '\n' + options +
            "\nheaders:\nAuthorization: ***"
    )
    // The method name string must match the name in the log line above, or the log will show a
    // call that was never sent.
    val response = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.emoji.query", args)
    Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n" + response + "rpcInvokeContext: " + rpcInvokeContext)
    // Any decoding error is thrown to the caller, just like the init failure above.
    return yJson.decodeFromString(EmojiCollectionQueryGatewayResult.serializer(), response)
}

/**
 * 匹配表情
 */
fun matchEmoji(input: String, matchType: String): EmojiQueryGatewayResult {
    val options = RpcOptions()
    // Each argument is JSON-encoded on its own, so strings are quoted and escaped before joining;
    // for example, input hi and matchType x become ["hi","x"].
    val args = listOf(
        Json.encodeToString(String.serializer(), input),
        Json.encodeToString(String.serializer(), matchType),
    ).joinToString(",", "[", "]")
    if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
    }
    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
    // The authorization token is masked so it never reaches the log
    Log.d(
        "YBoardRpc",
        "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.match\n" + args + '\n' + options +
            "\nheaders:\nAuthorization: ***"
    )
    val response = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.emoji.match", args)
    Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n" + response + "rpcInvokeContext: " + rpcInvokeContext)
    // Unlike the collection query, this reply is decoded as EmojiQueryGatewayResult.
    return yJson.decodeFromString(EmojiQueryGatewayResult.serializer(), response)
}

/**
 * 查询梗枪模板
 */
@Throws(Exception::class)
fun queryMemeGunsTemplateList(): MemeGunsTemplateListQueryGatewayResult {
    val options = RpcOptions()
    // The single argument is the fixed string "all", so the request body is always ["all"].
    val args = listOf(Json.encodeToString(String.serializer(), "all")).joinToString(",", "[", "]")
    if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
    }
    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
    // The authorization token is masked so it never reaches the log
    Log.d(
        "YBoardRpc",
        "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.memeguns.templateList.query\n" + args + '\n' +
            options + "\nheaders:\nAuthorization: ***"
    )
    val response = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.emoji.memeguns.templateList.query", args)
    Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n" + response + "rpcInvokeContext: " + rpcInvokeContext)
    return yJson.decodeFromString(MemeGunsTemplateListQueryGatewayResult.serializer(), response)
}

/**
 * 删除表情
 */
@Throws(Exception::class)
fun deleteEmoji(request: DeleteEmojiGatewayRequest): GatewayResult {
    val options = RpcOptions()
    // The whole request object is serialized as one JSON object and wrapped in an array, giving
    // [{...}].
    val args = listOf(Json.encodeToString(DeleteEmojiGatewayRequest.serializer(), request))
        .joinToString(",", "[", "]")
    if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
    }
    val rpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
    rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
    // The authorization token is masked so it never reaches the log
    Log.d(
        "YBoardRpc",
        "📡 发送 rpc 请求：com.alipay.youngboardserver.emoji.deleteEmoji\n" + args + '\n' + options +
            "\nheaders:\nAuthorization: ***"
    )
    val response = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.emoji.deleteEmoji", args)
    Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n" + response + "rpcInvokeContext: " + rpcInvokeContext)
    // The reply is decoded as the plain GatewayResult rather than a type with its own payload.
    return yJson.decodeFromString(GatewayResult.serializer(), response)
}
