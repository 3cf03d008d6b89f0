/*
 * Starts an asynchronous generation request, then polls its result every 500 ms until the answer
 * is finished, failing or the request id disappears. The generate call's outcome lands in
 * responseInfo, and two effects watch it: one copies generate errors into agentResponse, and the
 * other, keyed on the returned requestId, runs the polling loop that fills agentResponse. After
 * polling, if the "agent_auto_test" preference is non-blank, the captured request, the final
 * result and any request parameters are serialized and submitted through YfdService. The returned
 * AgentViewModel shares these states and the send function.
 */
package com.yb.mobile.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.mobile.utils.compose.hooks.useRequestWithParam
import com.yb.mobile.utils.compose.hooks.useResponseState
import com.yb.oneapi.yfd.SubmitParams
import com.yb.oneapi.yfd.YfdService
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateResult
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryRequest
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import com.yb.oneapi.youngboardserver.generateAsync
import com.yb.oneapi.youngboardserver.queryAsyncResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 发起 Agent 请求并自动轮询远端结果的 Hook（轮询间隔 500ms）
@Composable
fun useAgentViewModel(
    agentResponse: MutableState<ResponseState<AiAsyncInputResultQueryResult>> = useResponseState(),
    requestProvider: suspend (AgentViewModel) -> AiAsyncInputGenerateRequest
): AgentViewModel {
    // Tied to the composition, so coroutines launched here, including uploads, are cancelled when
    // the hook leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Holds the most recent poll job; it is handed to AgentViewModel along with the other shared
    // states.
    val currentJob = remember { mutableStateOf<Job?>(null) }
    val agentRequestParam = remember { mutableStateOf<AgentRequestParam?>(null) }
    // Null until a request is sent; it keeps that request and later receives the final query
    // result for upload.
    val debugAgentCollect = remember { mutableStateOf<AgentCollect?>(null) }

    // 用于轮询的实际函数（注意：调用时传入 requestId）
    val reqResult = useRequestWithParam<String, AiAsyncInputResultQueryResult>(
        agentResponse,
        coroutineScope
    ) { requestId ->
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher; the polling loop joins the returned job and then reads
            // agentResponse, so the query outcome is expected there.
            queryAsyncResult(
                AiAsyncInputResultQueryRequest(
                    requestId = requestId
                )
            )
        }
    }

    // 构建请求并调用生成接口，返回生成结果
    val sendRequest: suspend (suspend () -> AiAsyncInputGenerateRequest) -> AiAsyncInputGenerateResult =
        { buildAiAsyncInputGenerateRequest ->

            val start = System.currentTimeMillis()
            LogUtils.logInfo("[角色切换] 开始发起请求")
            // Built before the last answer is cleared: the chats read its sessionId to stay in its session.
            val request = buildAiAsyncInputGenerateRequest()
        agentResponse.value = agentResponse.value.copy(data = null, error = null)

            debugAgentCollect.value = AgentCollect(request)
            val generateAsyncResponse = withContext(Dispatchers.IO) { generateAsync(request) }
            LogUtils.logInfo("[角色切换] 获取请求和调生成接口共消耗 ${System.currentTimeMillis() - start} ms")
            generateAsyncResponse;
        }

    // send triggers sendRequest, and responseInfo tracks its result, which drives both effects
    // below.
    val (responseInfo, send) = useRequestWithParam(
        coroutineScope,
        sendRequest
    )

    // remember has no keys, so the view model is built once and keeps the requestProvider and
    // states captured on first composition.
    val agentViewModel = remember {
        AgentViewModel(
            coroutineScope,
            currentJob,
            responseInfo,
            agentResponse,
            requestProvider,
            agentRequestParam,
            send
        )
    }

    // 监听 responseInfo 变化，生成接口出错时把错误写入 agentResponse
    LaunchedEffect(responseInfo.value) {
        LogUtils.logInfo("[Agent] requestInfo: ${responseInfo.value}")
        // Both a thrown exception and an errorMsg in the payload count as failure; for example,
        // errorMsg "timeout" with no exception becomes Exception("timeout").
        if (responseInfo.value.error != null || responseInfo.value.data?.errorMsg != null) {
            val current = agentResponse.value
            val err = responseInfo.value.error
                ?: Exception(responseInfo.value.data?.errorMsg ?: "未知错误")
            // Clearing data leaves only the error, and the polling loop breaks as soon as it sees
            // an error.
            agentResponse.value = current.copy(data = null, error = err)
            return@LaunchedEffect
        }

    }

    // A new requestId cancels any running loop from the previous id and starts a fresh one; an
    // unchanged id does not restart polling.
    LaunchedEffect(responseInfo.value.data?.requestId) {
        if (responseInfo.value.data?.requestId == null) return@LaunchedEffect
        // A "in_cache" id means there is nothing remote to poll.
        if (responseInfo.value.data?.requestId == "in_cache") return@LaunchedEffect
        var firstData = false
        val start1 = System.currentTimeMillis()
        var count = 0
        // 循环轮询
        val start2 = System.currentTimeMillis()
        // Waits once before the first query so the server has time to start producing output.
        delay(500)
        while (agentResponse.value.data?.finished != true && responseInfo.value.data?.requestId != null) {
            count ++

            try {
                // 以 responseInfo 中最新的 requestId 查询结果
                val job = reqResult(responseInfo.value.data!!.requestId!!)
                currentJob.value = job
                // Joining ensures agentResponse holds this poll's result before the error and
                // progress checks.
                job.join()
                // Stops polling on either kind of error; without this, a failed request would be
                // queried until finished became true.
                if (agentResponse.value.error != null || agentResponse.value.data?.errorMsg != null) break
                if (!firstData) {
                    val dataResult = agentResponse.value.data
                    // 还未收到数据时
                    if (dataResult != null) {
                        // The first poll with any thinking or output text marks first-data
                        // latency; for example, 0 thinking characters plus 4 output characters
                        // gives len 4.
                        val len = (dataResult.thinkingResult?.length ?: 0) +
                                (dataResult.outputResult?.length ?: 0)
                        if (len > 0) {
                            firstData = true
                            LogUtils.logInfo("[角色切换] 单字耗时 ${System.currentTimeMillis() - start1}")
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed poll is only logged, and the loop retries after the next delay.
                LogUtils.logError(e)
            }
            delay(500)
        }
        val elapsed = System.currentTimeMillis() - start2
        val res = agentResponse.value;
        val data = res.data;
        if(data!= null){
            val thinkingLength = (data.thinkingResult?.length ?: 0)
            val outputLength = (data.outputResult?.length ?: 0)
            // When both lengths are 0, the float division yields Infinity instead of throwing.
            LogUtils.logInfo("[角色切换] 轮询完成，${count} 次, 耗时 ${elapsed}, 总字数 $thinkingLength + $outputLength,单字耗时 ${elapsed.toFloat()/(thinkingLength+outputLength)}")
        }

        // 自动轮询完成，上传云凤蝶
        if((MainPreference.getKv().decodeString("agent_auto_test","") as String).isBlank()){
            return@LaunchedEffect
        }
        // The upload is skipped when no request was captured by sendRequest.
        val agentCollectTemp = debugAgentCollect.value ?: return@LaunchedEffect
        agentCollectTemp.queryResult = agentResponse.value.data
        // Launched on the composition scope, so a requestId change that restarts this effect does
        // not cancel an upload in progress.
        coroutineScope.launch {
            try {
                LogUtils.logInfo("[角色切换] 开始发送请求到云凤蝶")
                val appId = agentCollectTemp.request.appId!!
                // Reads requestId at upload time and falls back to an empty string if it has since
                // become null.
                val requestId = responseInfo.value.data?.requestId ?: ""
                val requestJson =
                    yJson.encodeToString(
                        AiAsyncInputGenerateRequest.serializer(),
                        agentCollectTemp.request
                    )
                val responseJson = yJson.encodeToString(
                    AiAsyncInputResultQueryResult.serializer(),
                    agentCollectTemp.queryResult!!
                )
                // Sent as an empty string when no request parameters were recorded.
                val paramJson =
                    if (agentRequestParam.value== null) "" else yJson.encodeToString(
                        AgentRequestParam.serializer(),
                        agentRequestParam.value!!
                    )

                val submitParams = SubmitParams.createWithRequestResponse(appId, requestId, requestJson, responseJson, paramJson)
                YfdService.submit(submitParams)
            } catch (e: Exception) {
                // Upload failures are logged at debug level and never reach the caller.
                LogUtils.logDebug("发送请求到云凤蝶失败\n${e}\n${e.stackTraceToString()}")
            }
        }
    }

    // agentResponse 变化时打印日志
    LaunchedEffect(agentResponse.value) {
        // Logs every new agentResponse value, including each poll result.
        LogUtils.logInfo("[Agent] agentResponse: ${agentResponse.value}")
    }

    return agentViewModel
}
