/*
 * Sends AI input requests through the shared YBoardRpc service and decodes each JSON reply into a
 * result type: one function for direct generation, one that starts an asynchronous generation, and
 * one that queries an asynchronous result. All three take the same path: encode the request with
 * the default Json, wrap it in a one-element JSON array, check YBoardRpc.inited, build a context
 * on simpleRpcService and set the Authorization header, log the request with the credential
 * masked, call executeRPC, log the reply, then decode it with yJson.
 */
package com.yb.oneapi.youngboardserver

import android.util.Log
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.yb.ims.framework.util.serialization.yJson
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.json.Json

/**
 * 向 rpc 同步接口发送 ai 输入法生成请求，并解析为 [AiInputGatewayResult]。
 * rpc 未初始化时抛出异常。
 */
fun generate(
  request: AiInputGenerateRequest
): AiInputGatewayResult {
  // Created with no arguments, so its token is whatever RpcOptions holds by default; its string
  // form is also written into the request log.
  val options = RpcOptions()
  val operationType = "com.alipay.youngboardserver.ainput.generate"
	// The encoded request becomes the only element of a JSON array, so an object {...} is sent as
	// [{...}].
	val reqJson = listOf(
			Json.encodeToString(AiInputGenerateRequest.serializer(), request),
	).let {
		"[${it.joinToString(",")}]"
	}
	// The throw gives the if branch type Nothing, so the expression's value is always the response
	// string from the else branch; the request has already been serialized by this point.
	return if (!YBoardRpc.inited) {
			throw Exception("rpc 未初始化")
	} else {
			val context: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
			// When options.token is null, YBoardRpc.authToken is sent as the Authorization value;
			// the header goes on the shared rpcInvokeContext before the call.
			context.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
			// 日志中不输出凭证本身
			val requestLog = StringBuilder("\uD83D\uDCE1 发送 rpc 请求：$operationType\n")
					.append(reqJson)
					.append('\n')
					.append(options)
					.append("\nheaders:\nAuthorization: ")
					.append("***")
					.toString()
			Log.d("YBoardRpc", requestLog)
			val response: String = YBoardRpc.simpleRpcService.executeRPC(operationType, reqJson)
			Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n${response}rpcInvokeContext: $context")
			response
	}.let {
		// Decoding uses yJson, not the default Json used for encoding; a reply that does not parse
		// throws here, and nothing in this function catches it.
		yJson.decodeFromString(AiInputGatewayResult.serializer(), it)
	}
}

/**
 * 向 rpc 异步接口发送 ai 输入法生成请求，并解析为 [AiAsyncInputGenerateResult]。
 * rpc 未初始化时抛出异常。
 */
fun generateAsync(
  request: AiAsyncInputGenerateRequest
): AiAsyncInputGenerateResult {
  val options = RpcOptions()
  // Same steps as generate, with the asyncGenerate operation and the async result type.
  val operationType = "com.alipay.youngboardserver.ainput.asyncGenerate"
  val reqJson = listOf(
    Json.encodeToString(AiAsyncInputGenerateRequest.serializer(), request),
  ).let {
    "[${it.joinToString(",")}]"
  }
  return if (!YBoardRpc.inited) {
      throw Exception("rpc 未初始化")
  } else {
      val context: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
      context.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
      // 日志中不输出凭证本身
      val requestLog = StringBuilder("\uD83D\uDCE1 发送 rpc 请求：$operationType\n")
          .append(reqJson)
          .append('\n')
          .append(options)
          .append("\nheaders:\nAuthorization: ")
          .append("***")
          .toString()
      Log.d("YBoardRpc", requestLog)
      val response: String = YBoardRpc.simpleRpcService.executeRPC(operationType, reqJson)
      Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n${response}rpcInvokeContext: $context")
      response
  }.let {
      yJson.decodeFromString(AiAsyncInputGenerateResult.serializer(), it)
  }
}

/**
 * 向 rpc 异步结果查询接口发送请求，并解析为 [AiAsyncInputResultQueryResult]。
 * rpc 未初始化时抛出异常。
 */
fun queryAsyncResult(
  request: AiAsyncInputResultQueryRequest
): AiAsyncInputResultQueryResult {
  val options = RpcOptions()
  // Same steps again, for the asyncResultQuery operation.
  val operationType = "com.alipay.youngboardserver.ainput.asyncResultQuery"
  val reqJson = listOf(
    Json.encodeToString(AiAsyncInputResultQueryRequest.serializer(), request),
  ).let {
    "[${it.joinToString(",")}]"
  }
  return if (!YBoardRpc.inited) {
      throw Exception("rpc 未初始化")
  } else {
      val context: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
      context.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
      // 日志中不输出凭证本身
      val requestLog = StringBuilder("\uD83D\uDCE1 发送 rpc 请求：$operationType\n")
          .append(reqJson)
          .append('\n')
          .append(options)
          .append("\nheaders:\nAuthorization: ")
          .append("***")
          .toString()
      Log.d("YBoardRpc", requestLog)
      val response: String = YBoardRpc.simpleRpcService.executeRPC(operationType, reqJson)
      Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n${response}rpcInvokeContext: $context")
      response
  }.let {
      yJson.decodeFromString(AiAsyncInputResultQueryResult.serializer(), it)
  }
}
