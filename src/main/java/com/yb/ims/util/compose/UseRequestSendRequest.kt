/*
 * On each call, launches requestFn in the given scope and sets loading first. It then replaces the
 * state with the result, or copies the state with the exception and loading off.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.MutableState
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UseRequestSendRequest(
    private val scope: CoroutineScope,
    private val requestFn: suspend () -> Any?,
    private val response: MutableState<ResponseState<Any?>>
) : () -> Job {
    override fun invoke(): Job =
        scope.launch {
            try {
                response.value = response.value.copy(loading = true)
                val result = requestFn()
                // The state is built anew from loading and data rather than copied. There is no
                // request id, so when calls overlap the last one to finish wins.
                response.value = ResponseState(loading = false, data = result)
            } catch (e: Exception) {
                LogUtils.d(e)
                response.value =
                    response.value.copy(loading = false, error = e)
            }
        }
}
