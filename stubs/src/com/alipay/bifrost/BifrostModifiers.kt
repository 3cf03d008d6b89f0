// Stand-in for the helper holder "BifrostModifiers" that the given code calls but no package
// publishes (a decompiler-made class). Only its RPC helpers are here, used by the gateway services
// (LoginGatewayService, MediaGatewayService): they take the invoke context of YBoardRpc's
// SimpleRpcService proxy, set the header on it, build the request log and execute the call.
// Also its modifier helpers (sizes in design dp, scaled with scaleDp) and the exception-log helpers
// of the vendored logging/transport Java (prefix + exception, written to logcat under the tag).
package com.alipay.bifrost

import android.util.Log
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.yb.ims.theme.helper.scaleDp
import java.util.logging.Level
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
    fun appendToken(builder: StringBuilder, token: String): StringBuilder = builder.append(token)

    /** Logs the request and executes [operationType] with the JSON-array [body]; returns the reply text. */
    @JvmStatic
    fun executeRpc(log: StringBuilder, operationType: String, body: String, label: String): String {
        Log.d("YBoardRpc", log.toString())
        return YBoardRpc.simpleRpcService.executeRPC(operationType, body)
    }

    @JvmStatic
    fun executeRPC(log: StringBuilder, operationType: String, body: String, label: String): String =
        executeRpc(log, operationType, body, label)

    /** `modifier.height(dp)` */
    @JvmStatic
    fun applyDp(dp: Int, modifier: Modifier): Modifier = modifier.height(dp.scaleDp)

    /** `modifier.size(dp)` */
    @JvmStatic
    fun size(dp: Int, modifier: Modifier): Modifier = modifier.size(dp.scaleDp)

    /** `modifier.clip(RoundedCornerShape(radius))` (the clip draws in its own graphics layer). */
    @JvmStatic
    fun withLayer(radius: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(radius.scaleDp))

    /** Logs [prefix] + [e] with its stack as an error under [tag]; [logger] is the caller's trace logger. */
    @JvmStatic
    fun logException(e: Throwable, prefix: StringBuilder, logger: Any?, tag: String) {
        Log.e(tag, prefix.append(e).toString(), e)
    }

    @JvmStatic
    fun logErrorWithPrefix(e: Throwable, prefix: StringBuilder, logger: Any?, tag: String) = logException(e, prefix, logger, tag)

    @JvmStatic
    fun traceThrowable(e: Throwable, prefix: StringBuilder, logger: Any?, tag: String) = logException(e, prefix, logger, tag)

    /** Logs [prefix] + [e] with its stack as a warning under [tag]. */
    @JvmStatic
    fun logThrowable(e: Throwable, prefix: StringBuilder, logger: Any?, tag: String) {
        Log.w(tag, prefix.append(e).toString(), e)
    }

    @JvmStatic
    fun logThrowable(e: Throwable, prefix: StringBuilder, tag: String) = logThrowable(e, prefix, null, tag)

    /** Logs [prefix] + [e] at [level] (SEVERE as error, WARNING as warning, lower as info). */
    @JvmStatic
    fun logThrowable(e: Throwable, prefix: StringBuilder, level: Level) {
        val priority = when {
            level.intValue() >= Level.SEVERE.intValue() -> Log.ERROR
            level.intValue() >= Level.WARNING.intValue() -> Log.WARN
            else -> Log.INFO
        }
        Log.println(priority, "NetworkSdk", prefix.append(e).append('\n').append(Log.getStackTraceString(e)).toString())
    }
}
