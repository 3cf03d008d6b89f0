/*
 * Each function here makes one gateway RPC call and follows the same fixed sequence. It encodes
 * its arguments as a JSON array and refuses to run until YBoardRpc reports it is initialised. It
 * then builds the request from a new context, the Authorization value and the sign-in token, and
 * executes it under an operation-type string. Finally it logs the response against the same
 * context and decodes the response text into a result type. Nothing is kept between calls apart
 * from the shared YBoardRpc settings, so calls are independent but all need RPC initialisation
 * first.
 */
package com.yb.oneapi.youngboardserver

import com.alipay.bifrost.BifrostModifiers
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.ui.addition.ask.AskAdditionHelpers
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Throws(Exception::class)
@JvmName("userLog")
fun userLog(request: UserLogRequest): GatewayResult {
    val options = RpcOptions()
    // The body is always a JSON array with one element per argument, so a single request object
    // becomes "[{...}]".
    val rpcRequest = listOf(
        Json.encodeToString(UserLogRequest.serializer(), request)
    ).joinToString(",", "[", "]")
    // This check runs before any request is built, so calling before initialisation throws and
    // nothing is sent.
    val context = if (YBoardRpc.inited) BifrostModifiers.createRpcContext() else throw Exception("rpc 未初始化")
    // When options.token is null, the sign-in token is sent as the Authorization value instead. The
    // operation name in the log text must stay in step with the one passed to executeRpc.
    val requestLog = BifrostModifiers.newRequestBuilder(
        context,
        "Authorization",
        options.token ?: YBoardRpc.authToken,
        "📡 发送 rpc 请求：com.alipay.youngboardserver.user.log\n",
        rpcRequest
    ).also {
        // This runs on the builder before the token is appended, so the headers text precedes the
        // token in whatever the builder accumulates.
        AskAdditionHelpers.appendCharAndOptions(it, '\n', options, "\nheaders:\nAuthorization: ")
    }.let {
        BifrostModifiers.appendToken(it, YBoardRpc.authToken)
    }
    // The operation-type string selects the remote method, and the string result is the raw
    // response that is both logged and decoded below.
    val result = BifrostModifiers.executeRpc(requestLog, "com.alipay.youngboardserver.user.log", rpcRequest, "executeRPC(...)")
    val responseLog = AskAdditionHelpers.logAndCreateBuilder(
        "❇️ 收到 rpc 响应：\n",
        result,
        "rpcInvokeContext: "
    )
    // The context created before the request is reused here, tying the response log to the same
    // call.
    AskAdditionHelpers.logGatewayUrl(context, responseLog)
    // The request is encoded with the default Json but the response is decoded with yJson, so
    // changing one configuration does not affect the other.
    return yJson.decodeFromString(GatewayResult.serializer(), result)
}

@JvmName("newLogin")
fun newLogin(request: LoginGatewayRequest): LoginGatewayResult {
    val options = RpcOptions()
    val rpcRequest = listOf(
        Json.encodeToString(LoginGatewayRequest.serializer(), request)
    ).joinToString(",", "[", "]")
    val context = if (YBoardRpc.inited) BifrostModifiers.createRpcContext() else throw Exception("rpc 未初始化")
    val requestLog = BifrostModifiers.newRequestBuilder(
        context,
        "Authorization",
        options.token ?: YBoardRpc.authToken,
        "📡 发送 rpc 请求：com.alipay.youngboardserver.newLogin\n",
        rpcRequest
    ).also {
        AskAdditionHelpers.appendCharAndOptions(it, '\n', options, "\nheaders:\nAuthorization: ")
    }.let {
        BifrostModifiers.appendToken(it, YBoardRpc.authToken)
    }
    val result = BifrostModifiers.executeRpc(requestLog, "com.alipay.youngboardserver.newLogin", rpcRequest, "executeRPC(...)")
    val responseLog = AskAdditionHelpers.logAndCreateBuilder(
        "❇️ 收到 rpc 响应：\n",
        result,
        "rpcInvokeContext: "
    )
    AskAdditionHelpers.logGatewayUrl(context, responseLog)
    return yJson.decodeFromString(LoginGatewayResult.serializer(), result)
}

@Throws(Exception::class)
@JvmName("reportClientInfo")
fun reportClientInfo(request: ClientInfoReportRequest) {
    val options = RpcOptions()
    val rpcRequest = listOf(
        Json.encodeToString(ClientInfoReportRequest.serializer(), request)
    ).joinToString(",", "[", "]")
    val context = if (YBoardRpc.inited) BifrostModifiers.createRpcContext() else throw Exception("rpc 未初始化")
    val requestLog = BifrostModifiers.newRequestBuilder(
        context,
        "Authorization",
        options.token ?: YBoardRpc.authToken,
        "📡 发送 rpc 请求：com.alipay.youngboardserver.client.report\n",
        rpcRequest
    ).also {
        AskAdditionHelpers.appendCharAndOptions(it, '\n', options, "\nheaders:\nAuthorization: ")
    }.let {
        BifrostModifiers.appendToken(it, YBoardRpc.authToken)
    }
    val result = BifrostModifiers.executeRpc(requestLog, "com.alipay.youngboardserver.client.report", rpcRequest, "executeRPC(...)")
    val responseLog = AskAdditionHelpers.logAndCreateBuilder(
        "❇️ 收到 rpc 响应：\n",
        result,
        "rpcInvokeContext: "
    )
    AskAdditionHelpers.logGatewayUrl(context, responseLog)
    // The decoded value is discarded, but decoding still runs, so any exception it raises still
    // reaches the caller even though the function returns Unit.
    yJson.decodeFromString(GatewayResult.serializer(), result)
}

@JvmName("sendSmsCode")
fun sendSmsCode(request: SendSmsCodeRequest): SendSmsCodeGatewayResult {
    val options = RpcOptions()
    val rpcRequest = listOf(
        Json.encodeToString(SendSmsCodeRequest.serializer(), request)
    ).joinToString(",", "[", "]")
    val context = if (YBoardRpc.inited) BifrostModifiers.createRpcContext() else throw Exception("rpc 未初始化")
    val requestLog = BifrostModifiers.newRequestBuilder(
        context,
        "Authorization",
        options.token ?: YBoardRpc.authToken,
        "📡 发送 rpc 请求：com.alipay.youngboardserver.sendSmsCode\n",
        rpcRequest
    ).also {
        AskAdditionHelpers.appendCharAndOptions(it, '\n', options, "\nheaders:\nAuthorization: ")
    }.let {
        BifrostModifiers.appendToken(it, YBoardRpc.authToken)
    }
    val result = BifrostModifiers.executeRpc(requestLog, "com.alipay.youngboardserver.sendSmsCode", rpcRequest, "executeRPC(...)")
    val responseLog = AskAdditionHelpers.logAndCreateBuilder(
        "❇️ 收到 rpc 响应：\n",
        result,
        "rpcInvokeContext: "
    )
    AskAdditionHelpers.logGatewayUrl(context, responseLog)
    return yJson.decodeFromString(SendSmsCodeGatewayResult.serializer(), result)
}

@Throws(Exception::class)
@JvmName("updateUserName")
fun updateUserName(accountId: String, deviceName: String, userName: String): GatewayResult {
    val options = RpcOptions()
    // There are four positional arguments, with the second fixed to "device_local". For example,
    // ("a1", "Pad", "Li") encodes to ["a1","device_local","Pad","Li"], so their order must match
    // what the remote method expects.
    val rpcRequest = listOf(
        Json.encodeToString(String.serializer(), accountId),
        Json.encodeToString(String.serializer(), "device_local"),
        Json.encodeToString(String.serializer(), deviceName),
        Json.encodeToString(String.serializer(), userName),
    ).joinToString(",", "[", "]")
    val context = if (YBoardRpc.inited) BifrostModifiers.createRpcContext() else throw Exception("rpc 未初始化")
    val requestLog = BifrostModifiers.newRequestBuilder(
        context,
        "Authorization",
        options.token ?: YBoardRpc.authToken,
        "📡 发送 rpc 请求：com.alipay.youngboardserver.user.updateName\n",
        rpcRequest
    ).also {
        AskAdditionHelpers.appendCharAndOptions(it, '\n', options, "\nheaders:\nAuthorization: ")
    }.let {
        BifrostModifiers.appendToken(it, YBoardRpc.authToken)
    }
    val result = BifrostModifiers.executeRpc(requestLog, "com.alipay.youngboardserver.user.updateName", rpcRequest, "executeRPC(...)")
    val responseLog = AskAdditionHelpers.logAndCreateBuilder(
        "❇️ 收到 rpc 响应：\n",
        result,
        "rpcInvokeContext: "
    )
    AskAdditionHelpers.logGatewayUrl(context, responseLog)
    return yJson.decodeFromString(GatewayResult.serializer(), result)
}
