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
import okhttp3.Request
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
        server = ReplacementServer.start(0)
        System.setProperty("yboard.server", server.url())
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        MainPreference.kv = MMKV.mmkvWithID("main", MMKV.MULTI_PROCESS_MODE)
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
        do result = queryAsyncResult(AiAsyncInputResultQueryRequest(started.requestId)) while (result.finished != true)
        assertTrue(result.outputResult!!.contains("明天见"))
        assertEquals(false, queryAsyncResult(AiAsyncInputResultQueryRequest("nope")).success)
    }

    @Test
    fun uploadDownloadAndCollect() {
        val bytes = byteArrayOf(1, 2, 3, 4)
        val fileId = uploadBytes(bytes, "image/png", bizType = "yboard_emoticon").fileId
        val got = YBoardHttp.client.newCall(Request.Builder().url(buildFileUrl(fileId, "yboard_emoticon")).build()).execute()
        assertArrayEquals(bytes, got.body!!.bytes())
        val detail = queryEmojiCollection().result!!.emojiCollectionList!![0].detailList!!.single { it.fileId == fileId }
        assertEquals(true, deleteEmoji(DeleteEmojiGatewayRequest(listOf(detail.id!!))).success)
        assertTrue(queryEmojiCollection().result!!.emojiCollectionList!![0].detailList!!.none { it.fileId == fileId })
    }

    @Test
    fun feedbackAndFormSubmit() {
        assertEquals(false, submitFeedback(UserFeedbackGatewayRequest(issueType = "bug")).success)
        assertEquals(true, submitFeedback(UserFeedbackGatewayRequest(issueType = "bug", issueDesc = "候选栏空白")).success)
        runBlocking { YfdService.submit(SubmitParams.createWithRequestResponse("a", "b", "req", "resp", "e")) }
    }
}
