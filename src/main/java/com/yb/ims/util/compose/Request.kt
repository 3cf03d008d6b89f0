/*
 * Runs a suspend request in the caller's coroutine scope and publishes its progress, result or
 * failure as a ResponseState in a StateFlow. Each launch carries a request id, and a write happens
 * only while that id still equals currentRequestId. A request whose id no longer matches finishes
 * without touching the published state.
 */
package com.yb.ims.util.compose

import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class Request<T> {

    private var currentRequestId = 0
    private val _responseState = MutableStateFlow<ResponseState<T?>?>(null)

    private fun CoroutineScope.sendRequest(requestId: Int, requestFn: suspend () -> T) {
        launch {
            try {
                if (requestId == currentRequestId) {
                    // This state is written before requestFn runs, and the one below only after it
                    // returns.
                    _responseState.value = ResponseState(true, null, null)
                }
                val result = requestFn()
                if (requestId == currentRequestId) {
                    _responseState.value = ResponseState(false, result, null)
                }
            }catch (e: CancellationException) {
                LogUtils.logInfo("IMS RequestManager: Request $requestId cancelled")
                if (requestId == currentRequestId) {
                    _responseState.value = ResponseState(false, null, null)
                }
            } catch (e: Exception) {
                LogUtils.logError("RequestManager: Request $requestId failed", e)
                if (requestId == currentRequestId) {
                    // Any other failure is published with the exception itself in the third field.
                    _responseState.value = ResponseState(false, null, e)
                }
            }
        }
    }

}
