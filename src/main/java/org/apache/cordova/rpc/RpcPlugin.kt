/*
 * Bridges a Cordova JavaScript call to an mPaaS RPC service. execute routes the "sendRpc" action
 * to sendRpc, whose block runs through runPluginCoroutine on Dispatchers.IO. The block reads the
 * operation type, payload and attachment map from args, adds an Authorization header from
 * YBoardRpc state, and ends with the RPC result as its value.
 */
package org.apache.cordova.rpc

import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.mpaas.rpc.adapter.api.MPRpc
import com.yb.ims.cordova.utils.runPluginCoroutine
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.core.YBoardRpc
import kotlinx.coroutines.Dispatchers
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

class RpcPlugin: CordovaPlugin() {

    private fun sendRpc(args: JSONArray, callbackContext: CallbackContext) = runPluginCoroutine( "sendRpc", callbackContext, Dispatchers.IO) {
        val operationType = args.getString(0)
        val operationData = args.getString(1)
        val attach = args.getJSONObject(2)
        
        val opAttach = mutableMapOf<String, String>()
        // Every attachment value is read with getString, and the resulting string map is passed to
        // executeRPC as extra request data.
        attach.keys().forEach { key ->
            opAttach[key] = attach.getString(key)
        }
        
        // This check comes after argument parsing, so malformed args fail before the
        // initialization check runs.
        if (!YBoardRpc.inited) throw Exception("rpc 未初始化")

        // An empty payload becomes "[{}]", a one-element array holding an empty object; a
        // non-empty payload is sent unchanged.
        val op = operationData.ifEmpty { "[{}]" }
        val rpcInvokeContext: RpcInvokeContext = MPRpc.getRpcInvokeContext(YBoardRpc.simpleRpcService)
        rpcInvokeContext.addRequestHeader("Authorization", YBoardRpc.authToken)

        // The token is masked here, while the payload and attachments are logged in full.
        LogUtils.e("📡 发送 rpc 请求：$operationType\n$operationData\n$opAttach\nheaders:\nAuthorization: ***")
        val result = YBoardRpc.simpleRpcService.executeRPC(operationType, op ,opAttach)
        LogUtils.e("❇️ 收到 rpc 响应：\n" + result + ", rpcInvokeContext: " + rpcInvokeContext)
        
        result
    }

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return when (action) {
            "sendRpc" -> {
                sendRpc(args, callbackContext)
                true
            }
            else -> false.also { callbackContext.error("Invalid action") }
        }
    }
}
