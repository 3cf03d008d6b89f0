/*
 * Holds the Compose state for one AI agent request: the generate response, the polled query
 * result, the running Job and the request parameter. request() launches on the main dispatcher and
 * hands _request a builder; the builder stores the parameter, builds the request through
 * requestProvider, clears old data and errors and passes the request to AgentCollect. _request
 * returns the Job, which is kept in currentJob so clearRequest can cancel it. The composable
 * helpers derive request flags from the two response states through rememberUpdatedState, and the
 * aliases and wrappers expose the same states and actions under other names.
 */
package com.yb.mobile.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateResult
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AgentViewModel(
    val scope: CoroutineScope,
    val currentJob: MutableState<Job?>,
    val requestInfo: MutableState<ResponseState<AiAsyncInputGenerateResult>>,
    val queryResult: MutableState<ResponseState<AiAsyncInputResultQueryResult>>,
    val requestProvider: suspend AgentViewModel.() -> AiAsyncInputGenerateRequest,
    val agentRequestParam: MutableState<AgentRequestParam?>,
    val _request: (suspend () -> AiAsyncInputGenerateRequest) -> Job,
) {
    /**
     * Cancels the stored job, if any, then resets both responses and the parameter. Because
     * loading is also cleared, isRequested and isRequesting read false afterwards until a new
     * request sets them again.
     */
    fun clearRequest() {
        LogUtils.logVerbose("[角色切换] 清空请求结果 ${currentJob.value}")
        currentJob.value?.cancel("用户中断")
        requestInfo.value = requestInfo.value.copy(loading = false, data = null, error = null)
        queryResult.value = queryResult.value.copy(loading = false, data = null, error = null)
        agentRequestParam.value = null
    }

    @Composable
    fun isRequestFinished(): MutableState<Boolean> {
        //收到状态是不是finished
        return rememberUpdatedState(
            queryResult.value.data?.finished == true
        ) as MutableState<Boolean>
    }

    @Composable
    fun isRequested(): MutableState<Boolean> {
        //是否已发起请求
        return rememberUpdatedState(
            requestInfo.value.loading || requestInfo.value.data?.requestId != null
        ) as MutableState<Boolean>
    }

    /**
     * Example: while loading with no result yet, finished is not true, so this gives true. Once a
     * result with finished set arrives, it gives false. Before any request, the else branch gives
     * false.
     */
    @Composable
    fun isRequesting(): MutableState<Boolean> {
        //是不是正在请求数据
        return rememberUpdatedState(
            if (requestInfo.value.loading || requestInfo.value.data?.requestId != null) {
                queryResult.value.data?.finished != true
            } else {
                false
            }
        ) as MutableState<Boolean>
    }

    // The keyboard's AI panels read the same states and actions under these names.
    val generateResponse: MutableState<ResponseState<AiAsyncInputGenerateResult>> get() = requestInfo
    val queryResponse: MutableState<ResponseState<AiAsyncInputResultQueryResult>> get() = queryResult
    val response: MutableState<ResponseState<AiAsyncInputResultQueryResult>> get() = queryResult
    val requestParam: MutableState<AgentRequestParam?> get() = agentRequestParam

    /**
     * cancel and stop both go to clearRequest, so they behave the same.
     */
    fun cancel() = clearRequest()

    fun stop() = clearRequest()

    @Composable
    fun useIsRequestFinished(): MutableState<Boolean> = isRequestFinished()

    @Composable
    fun useIsRequesting(): MutableState<Boolean> = isRequesting()

    @Composable
    fun useLoading(): MutableState<Boolean> = isRequesting()

    /** True once a polled result has arrived for the current request. */
    @Composable
    fun useHasResponse(): State<Boolean> = rememberUpdatedState(queryResult.value.data != null)

    /** True when generating or polling failed (useAgentViewModel copies generate errors into queryResult). */
    @Composable
    fun useIsRequestError(): State<Boolean> =
        rememberUpdatedState(requestInfo.value.error != null || queryResult.value.error != null)

    /**
     * The request and result effects (error hand-over and the 500 ms polling) are started by
     * useAgentViewModel for every model, so the panels that call these have nothing left to start.
     */
    @Composable
    fun useEffects() {
        useRequestEffect()
        useResultEffect()
    }

    @Composable
    fun useRequestEffect() = Unit

    @Composable
    fun useResultEffect() = Unit

    /**
     * The launched coroutine stores the Job that _request returns. Until that assignment runs,
     * clearRequest cannot cancel the new work.
     */
    fun request(param: AgentRequestParam) {
        scope.launch(Dispatchers.Main) {
            currentJob.value = _request {
                // The parameter is set before requestProvider runs. The provider runs with this
                // model as receiver, so it sees the new parameter if it reads agentRequestParam.
                agentRequestParam.value = param

                val requestParam = requestProvider()
                // Only data and error are cleared here, and loading keeps its current value.
                requestInfo.value = requestInfo.value.copy(data = null, error = null)
                queryResult.value = queryResult.value.copy(data = null, error = null)
                // The built request is given to AgentCollect and then returned as the builder's
                // result.
                AgentCollect(requestParam)
                requestParam
            }

        }

    }
}
