/*
 * Starts an async generation and polls the server until its result is finished. asyncAgentRequest
 * calls generateAsync on the IO dispatcher and passes the returned requestId to pullAgentResult.
 * pullAgentResult waits 500 ms before each query, reports each successful result to onResult, and
 * loops until a result is marked finished. It then logs the number of queries, the elapsed time
 * and the time per character.
 */
package com.yb.mobile.viewmodel

import com.yb.ims.utils.LogUtils
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import com.yb.oneapi.youngboardserver.generateAsync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun asyncAgentRequest(request: AiAsyncInputGenerateRequest): AiAsyncInputResultQueryResult? {
    return withContext(Dispatchers.IO) {
        // The callback is empty, so intermediate results are dropped and only the final result is
        // returned.
        pullAgentResult(
            requestId = generateAsync(request).requestId,
        ) {

        }
    }
}

/**
 * 轮询拉取异步请求的结果
 */
suspend fun pullAgentResult(
    requestId: String?,
    onResult: (AiAsyncInputResultQueryResult?) -> Unit
): AiAsyncInputResultQueryResult? {
    return withContext(Dispatchers.IO) {
        // A null requestId returns null without any query.
        if (requestId == null) {
            return@withContext null
        }
        val requestTime = System.currentTimeMillis()
        var queryCount = 0
        var cacheResult: AiAsyncInputResultQueryResult? = null
        // The loop ends only when finished is exactly true. A null result or a failing query keeps
        // it polling.
        while (cacheResult?.finished != true) {
            delay(500)
            // A failed query is logged and still counted, and cacheResult keeps its previous
            // value.
            try {
                cacheResult = com.yb.oneapi.youngboardserver.queryAsyncResult(
                    com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryRequest(requestId = requestId)
                )
                onResult(cacheResult)
            } catch (e: Exception) {
                LogUtils.logException(e)
            }
            queryCount += 1
        }
        val endTime = System.currentTimeMillis()
        LogUtils.logInfo(
            "[角色切换] 轮询完成，${queryCount} 次, 耗时 ${
                (endTime - requestTime)
            }, 总字数 ${
                (cacheResult?.outputResult?.length ?: 0) +
                        (cacheResult?.thinkingResult?.length ?: 0)
            },单字耗时 ${
                cacheResult?.let {
                    val totalLength = (it.outputResult?.length ?: 0) +
                            (it.thinkingResult?.length ?: 0)
                    if (totalLength == 0) "N/A" else (endTime - requestTime) / totalLength
                }
            }"
        )

        // Reached only after a result with finished true, so that result is what callers receive.
        cacheResult
    }

}
