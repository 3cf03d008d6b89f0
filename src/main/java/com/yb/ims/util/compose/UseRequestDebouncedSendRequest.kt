/*
 * Launches requestFn through the debounce helper and writes loading, data or error into a shared
 * Compose state. Each call tags its launch with a fresh id from currentRequestId, and a launch
 * writes to the state only while its id is still the latest, so the outcome of an older launch is
 * dropped.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.yb.ims.util.coroutine.Debounce
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UseRequestDebouncedSendRequest(
    private val coroutineScope: CoroutineScope,
    private val currentRequestId: MutableIntState,
    private val debounce: Debounce,
    private val requestFn: suspend () -> Any?,
    private val response: MutableState<ResponseState<Any?>>
) : () -> Job {
    override fun invoke(): Job {
        // The counter is read and then bumped, so two calls get ids 1 and 2; when the first one
        // finishes and the counter already reads 2, its result is ignored.
        val requestId = currentRequestId.intValue + 1
        currentRequestId.intValue = requestId
        return coroutineScope.launch {
            try {
                if (currentRequestId.intValue == requestId) {
                    response.value = response.value.copy(loading = true)
                }
                val result = debounce.execute { requestFn() }
                if (currentRequestId.intValue == requestId) {
                    response.value = ResponseState(loading = false, data = result)
                }
            } catch (c: CancellationException) {
                LogUtils.e("IMS useRequest cancelled")
                // A cancelled launch clears loading only if no newer call has started, so a newer
                // call's loading flag is kept.
                if (currentRequestId.intValue == requestId) {
                    response.value = response.value.copy(loading = false)
                }
            } catch (e: Exception) {
                LogUtils.d(e)
                if (currentRequestId.intValue == requestId) {
                    response.value =
                        response.value.copy(
                            loading = false,
                            error = e
                        )
                }
            }
        }

    }
}
