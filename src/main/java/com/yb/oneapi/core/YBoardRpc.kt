/*
 * Keeps one process-wide RPC client and its proxies, built once by init, and routes calls through
 * them. call and invoke send named operations through the generic SimpleRpcService with an
 * Authorization header and decode the JSON reply. fetchSwitchInfo pulls client switch settings
 * through its own background proxy. buildRpcContext chooses the gateway for every request. init
 * must run before any other member, because the lateinit proxies are only assigned there.
 */
package com.yb.oneapi.core

import android.app.Application
import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder
import com.alipay.blueshield.TrustedTerminalManager
import com.alipay.mobile.common.logging.api.LoggerFactory
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.alipay.mobile.framework.service.common.MpaasRpcService
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl
import com.alipay.mobile.framework.service.ext.SimpleRpcService
import com.alipay.mobileappcommon.biz.rpc.clientswitch.ClientSwitchRpcFacade
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoReqPb
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoRespPb
import com.alipay.speechservice.s2s.token.rpc.ArtvcCommonFacade
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.util.IService
import com.yb.ims.utils.LogUtils
import com.yb.ims.framework.util.serialization.yJson
import android.util.Log
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object YBoardRpc: IService {
    var application: Application? = null
    /**
     * Becomes true only at the end of init, because application is assigned after the proxies are
     * built.
     */
    override val inited: Boolean
        get() = application != null

    /**
     * All three are assigned in init; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rpcClient: MpaasRpcService
    lateinit var simpleRpcService: SimpleRpcService
    lateinit var artvcCommonFacade: ArtvcCommonFacade


    /**
     * 登录 token（请求头 Authorization）
     */
    var authToken: String = ""


    override fun init(application: Application) {
        // A second call returns at once, so the client and proxies are never rebuilt.
        if (this.application != null) return
        // Setup failures in logging, monitoring or the terminal manager are printed and swallowed,
        // so the RPC client is still created.
        try {
            LogUtils.logInfo("🛑初始化：LoggerFactory")
            LoggerFactory.init(application)

            LogUtils.logInfo("🛑初始化：MonitorFactoryBinder")
            MonitorFactoryBinder.a(application)

            LogUtils.logInfo("🛑初始化：TrustedTerminalManager")
            TrustedTerminalManager.getInstance(application.applicationContext, "YBOARD_IMS")

            LogUtils.logInfo("🛑初始化：LoggerFactoryBinder")
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        // This step runs outside the try, so an exception here escapes init and leaves inited
        // false.
        rpcClient = MpaasRpcServiceImpl(application)
        simpleRpcService = rpcClient.getRpcProxy(SimpleRpcService::class.java)
        artvcCommonFacade = rpcClient.getRpcProxy(ArtvcCommonFacade::class.java)
        clientSwitchRpcFacade = rpcClient.getBgRpcProxy(ClientSwitchRpcFacade::class.java)




        // Set last so that inited never reports true while a proxy is still unassigned.
        this.application = application
        LogUtils.logInfo("rpc init success!")
    }

    override fun terminate() {
    }

    fun buildRpcContext(instance: Any): RpcInvokeContext {
        val rpcInvokeContext = rpcClient.getRpcInvokeContext(instance)
        // A non-empty stored gateway always wins. Otherwise debug builds use the pre-release
        // gateway, and release builds keep the context's own URL.
        val gwUrl = MainPreference.kv.decodeString("RUNTIME_GATEWAY_ENVIRONMENT", "") as String
        if (gwUrl.isNotEmpty()) {
            rpcInvokeContext.gwUrl = gwUrl
        } else if (YBoardBuildConfig.debug) {
            rpcInvokeContext.gwUrl = "https://mobilegwpre.alipay.com/mgw.htm"
        }
        return rpcInvokeContext
    }




    /** Writes a request/response line to the RPC log. */
    fun log(text: String) {
        Log.d("YBoardRpc", text)
    }

    /**
     * Calls [operationType] with each argument sent as a JSON string, e.g. ["1","mobile"], and
     * decodes the reply; the Authorization header carries [authToken] (the sign-in token).
     */
    inline fun <reified T> call(operationType: String, args: Array<out String?>): T =
        invoke(operationType, args.map { if (it == null) "null" else Json.encodeToString(String.serializer(), it) })

    /** Calls [function] with arguments that are already JSON-encoded and decodes the reply. */
    inline fun <reified T> invoke(function: String, args: List<String>): T {
        if (!inited) throw Exception("rpc 未初始化")
        // The header is set again on every call, so a changed authToken takes effect on the next
        // request.
        buildRpcContext(simpleRpcService).addRequestHeader("Authorization", authToken)
        // The pre-encoded arguments are joined into one JSON array; for example, "1" and null from
        // call become ["1",null].
        val response = simpleRpcService.executeRPC(function, args.joinToString(",", "[", "]"))
        Log.d("YBoardRpc", "❇️ 收到 rpc 响应：\n$response")
        // A reply that does not match T makes the decoder throw to the caller.
        return yJson.decodeFromString(response)
    }

    /// region [YConfig]相关接口
    lateinit var clientSwitchRpcFacade: ClientSwitchRpcFacade
    @Throws(Exception::class)
    fun fetchSwitchInfo(reqPb: SwitchInfoReqPb): SwitchInfoRespPb {
        val rpcInvokeContext = buildRpcContext(clientSwitchRpcFacade)
        // Shows the pre-release or production label for the two known gateways, and the raw URL
        // for any other.
        LogUtils.logInfo("[YConfigService] 拉取环境：${when (rpcInvokeContext.gwUrl) {
            "https://mobilegwpre.alipay.com/mgw.htm" -> "预发"
            "https://mobilegw.alipay.com/mgw.htm" -> "线上"
            else -> rpcInvokeContext.gwUrl
        }}")
        // A null reply becomes an exception, so callers never receive null.
        return clientSwitchRpcFacade.getSwitchesPbAfterLogin(reqPb) ?: kotlin.run {
            throw Exception("ConfigTask 未拉取到结果")
        }
    }

    /// endregion [YConfig]相关接口

}
