/*
 * Runs one suspending request and passes ResponseState values to a callback, but only when
 * requestId is 0; other ids only log their cancellation or failure. A state with the first flag
 * true comes before the call, then one closing state follows.
 */
package com.yb.ims.util.compose

import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import java.util.concurrent.CancellationException

internal class RequestSendRequest<T>(private val request: Request<T>, val requestId: Int, val requestFn: suspend () -> T) {
    suspend fun run(onState: (ResponseState<T>) -> Unit) {

        try {
            if (requestId == 0) {
                onState(ResponseState(true, null, null))
            }
            val response = requestFn()
            if (requestId == 0) {
                onState(ResponseState(false, response, null)) // 请求成功
            }
        } catch (e: CancellationException) {
            // Cancellation is logged as a warning and not rethrown, so run returns normally.
            LogUtils.warn("IMS RequestManager: Request $requestId cancelled")
            if (requestId == 0) {
                onState(ResponseState(false, null, e)) // 请求被取消
            }
        } catch (e: Exception) {
            // Any other exception ends the same way, carried in the final state.
            LogUtils.error("RequestManager: Request $requestId failed", e)
            if (requestId == 0) {
                onState(ResponseState(false, null, e)) // 请求失败
            }
        }
    }
}
