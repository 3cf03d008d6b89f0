/*
 * Sends a form-instance submission as JSON over OkHttp on the IO dispatcher and validates the
 * decoded reply. The inner try builds and runs the request and turns a non-2xx status, missing
 * body, undecodable JSON or rejected business result into an exception. Its catch logs and
 * rethrows. On success the API log line and the result are logged. The outer catch logs failures
 * again before rethrowing to the caller.
 */
package com.yb.oneapi.yfd

import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.YBoardHttp

object YfdService {
    /**
     * Added to every submit request before the Content-Type header.
     */
    val headers = mapOf(
        "x-webgw-appid" to "YOUR_APP_ID",
        "x-webgw-secret" to "YOUR_APP_SECRET",
        "x-webgw-version" to "2.0"
    )

    suspend fun submit(params: SubmitParams) {
        val LOG_API = "/api/open/v1/formInstance/submit"

        // The blocking execute() runs off the caller's thread, and submit returns only after the
        // call and all logging finish.
        withContext(Dispatchers.IO) {
            try {
                val result = try {
                    val requestBody = yJson.encodeToString(params)
                        .toRequestBody(YBoardHttp.jsonMediaType)
                    val builder = Request.Builder()
                        .url("${System.getProperty("yboard.server") ?: "https://workapp.example"}${LOG_API}")
                    headers.forEach { item ->
                        builder.addHeader(item.key, item.value)
                    }
                    builder.addHeader("Content-Type", YBoardHttp.jsonMimeType)
                    val request = builder
                        .method("POST", requestBody)
                        .build()
                    val response =
                        YBoardHttp.client.newCall(request).execute()

                    if (!response.isSuccessful) {
                        // Closed here because the body is never read on this path.
                        response.close()
                        throw IOException("HTTP error ${response.code}: ${response.message}")
                    }

                    // 安全地获取响应体
                    val responseBody = response.body?.string()
                        ?: throw IOException("Empty response body")
                    val responseObj: ApiResponse = try {
                        yJson.decodeFromString(responseBody)
                    } catch (e: Exception) {
                        throw IOException("Parsing error: ${e.message}", e)
                    }
                    // Both checks are required: a true success flag with any resultCode other than
                    // "10000" still throws.
                    if (!responseObj.success || responseObj.resultCode != "10000") {
                        throw RuntimeException("execute error ${responseObj.resultCode}: ${responseObj.resultMessage ?: ""}")
                    }
                    // Becomes the value of the inner try; a null here is logged later as an empty
                    // string.
                    responseObj.resultObj
                } catch (e: Throwable) {
                    LogUtils.logError("execute error", e)
                    LogUtils.logInfo(
                        String.format(
                            "[YFD-API-LOG]|%d|%s|%s|%s|%s",
                            Thread.currentThread().id,
                            LOG_API,
                            "N",
                            yJson.encodeToString(params),
                            e.message?:""
                        )
                    )
                    LogUtils.logInfo(
                        ""
                    )
                    // Rethrown unchanged, so the outer catch logs Exceptions a second time, while
                    // Errors pass it untouched.
                    throw e
                }
                LogUtils.logInfo(
                    String.format(
                        "[YFD-API-LOG]|%d|%s|%s|%s|%s",
                        Thread.currentThread().id,
                        LOG_API,
                        "N",
                        yJson.encodeToString(params),
                        ""
                    )
                )
                LogUtils.logInfo(
                   result?:"",
                )
            } catch (e: Exception) {
                LogUtils.logError("submit error", e)
                throw e
            }
        }

    }

}
