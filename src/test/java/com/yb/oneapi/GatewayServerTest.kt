/*
 * Runs oneapi client calls against a ReplacementServer, without the app host. Each test gets a new
 * server on an OS-chosen port. setUp points the system property and the stored gateway environment
 * at that server, then initialises YBoardRpc, so the RPC and HTTP helpers reach it. The tests
 * cover async AI generation with polling, upload and download with emoji collections, SMS sign-in
 * and token refresh, incremental client switches, and feedback and form submission. tearDown stops
 * each test's server.
 */
package com.yb.oneapi

import android.app.Application
import com.tencent.mmkv.MMKV
import com.yb.ims.framework.MainPreference
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.utils.buildFileUrl
import com.yb.oneapi.utils.uploadBytes
import com.yb.oneapi.youngboardserver.*
import com.yb.oneapi.yfd.SubmitParams
import com.yb.oneapi.yfd.YfdService
import com.yb.server.ReplacementServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoReqPb
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.YBoardHttp

/** The oneapi services against the replacement server on a free 127.0.0.1 port. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GatewayServerTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port; url() then includes the port it chose.
        server = ReplacementServer.start(0)
        System.setProperty("yboard.server", server.url())
        val app = RuntimeEnvironment.getApplication()
        // MMKV is initialised before mmkvWithID is called, and MainPreference.kv is replaced with
        // the "main" store.
        MMKV.initialize(app)
        MainPreference.kv = MMKV.mmkvWithID("main", MMKV.MULTI_PROCESS_MODE)
        // The gateway address is the server URL plus "/mgw.htm", written ahead of YBoardRpc.init.
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        YBoardRpc.init(app)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun asyncGenerateThenPollUntilFinished() {
        val started = generateAsync(AiAsyncInputGenerateRequest(appId = "app", input = "明天见"))
        assertEquals(true, started.success)
        var result: AiAsyncInputResultQueryResult
        // Polls at least once and repeats while finished is false or null.
        do result = queryAsyncResult(AiAsyncInputResultQueryRequest(started.requestId)) while (result.finished != true)
        assertTrue(result.outputResult!!.contains("明天见"))
        // An unknown requestId gives success false rather than an exception.
        assertEquals(false, queryAsyncResult(AiAsyncInputResultQueryRequest("nope")).success)
    }

    @Test
    fun uploadDownloadAndCollect() {
        val bytes = byteArrayOf(1, 2, 3, 4)
        // The same bizType is passed to buildFileUrl below, so the download uses the same path as
        // the upload.
        val fileId = uploadBytes(bytes, "image/png", bizType = "yboard_emoticon").fileId
        val got = YBoardHttp.client.newCall(Request.Builder().url(buildFileUrl(fileId, "yboard_emoticon")).build()).execute()
        assertArrayEquals(bytes, got.body!!.bytes())
        // single requires exactly one entry with this fileId in the first collection, so the
        // upload added exactly one.
        val detail = queryEmojiCollection().result!!.emojiCollectionList!![0].detailList!!.single { it.fileId == fileId }
        assertEquals(true, deleteEmoji(DeleteEmojiGatewayRequest(listOf(detail.id!!))).success)
        assertTrue(queryEmojiCollection().result!!.emojiCollectionList!![0].detailList!!.none { it.fileId == fileId })
    }

    @Test
    fun smsSignInThenRefresh() {
        val mobile = "13800138000"
        val sms = YBoardRpc.invoke<SendSmsCodeGatewayResult>("youngboardserver.sendSmsCode", listOf(Json.encodeToString(SendSmsCodeRequest(mobile))))
        fun login(code: String?) = YBoardRpc.invoke<LoginGatewayResult>("youngboardserver.newLogin",
            listOf(Json.encodeToString(LoginGatewayRequest(mobile = mobile, smsCode = code, smsCodeToken = sms.authCode))))
        val code = server.lastSmsCode(mobile)!!
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000". The rejection's message must contain "[youngboard]".
        assertTrue(login(if (code == "000000") "111111" else "000000").errorMsg!!.contains("[youngboard]"))
        val user = login(code).result!!
        // Reusing the accepted code fails.
        assertEquals(false, login(code).success)
        YBoardRpc.authToken = user.token!!
        // The refresh takes positional arguments: the user id, "mobile", null and "{}".
        assertEquals(true, YBoardRpc.call<LoginGatewayResult>("youngboardserver.token.refresh", arrayOf(user.id, "mobile", null, "{}")).success)
        YBoardRpc.authToken = "stale"
        // A stale token makes feedback fail even though it has a description.
        assertEquals(false, submitFeedback(UserFeedbackGatewayRequest(issueDesc = "x")).success)
        // Clears the token set above on the shared YBoardRpc.
        YBoardRpc.authToken = ""
    }

    @Test
    fun clientSwitches() {
        // Posts the switches straight to the admin endpoint; close releases the response.
        YBoardHttp.client.newCall(Request.Builder().url(server.url() + "/admin/switches")
            .post("{\"char_agent_config\":{\"a\":1}}".toRequestBody()).build()).execute().close()
        val rsp = YBoardRpc.fetchSwitchInfo(SwitchInfoReqPb().apply { productId = "YoungBoard_android" })
        assertEquals("{\"a\":1}", rsp.switches.single { it.key == "char_agent_config" }.value)
        // Passing the first response's time gives an incremental response with no switches,
        // because nothing changed in between.
        val again = YBoardRpc.fetchSwitchInfo(SwitchInfoReqPb().apply { productId = "p"; lastResponseTime = rsp.responseTime })
        assertTrue(again.increment && again.switches.isEmpty())
    }

    @Test
    fun feedbackAndFormSubmit() {
        // Feedback without issueDesc fails, and the same request with it succeeds.
        assertEquals(false, submitFeedback(UserFeedbackGatewayRequest(issueType = "bug")).success)
        assertEquals(true, submitFeedback(UserFeedbackGatewayRequest(issueType = "bug", issueDesc = "候选栏空白")).success)
        // Only checks that submit returns without throwing; no result is asserted.
        runBlocking { YfdService.submit(SubmitParams.createWithRequestResponse("a", "b", "req", "resp", "e")) }
    }
}
