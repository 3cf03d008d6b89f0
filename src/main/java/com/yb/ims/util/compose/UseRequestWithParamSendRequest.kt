/*
 * Follows the same launch-and-publish flow as the no-argument sender, except that the argument
 * given to invoke is passed to requestFn. Overlapping calls are not tracked, so whichever finishes
 * last sets the state.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.MutableState
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UseRequestWithParamSendRequest(
    private val scope: CoroutineScope,
    private val requestFn: suspend (Any) -> Any?,
    private val response: MutableState<ResponseState<Any?>>
) : (Any) -> Job {
    override fun invoke(it: Any): Job =
        scope.launch {
            try {
                response.value = response.value.copy(loading = true)
                val result = requestFn(it)
                response.value = ResponseState(loading = false, data = result)
            } catch (e: Exception) {
                LogUtils.d(e)
                // Copying keeps the previous data, so older data stays beside the new error.
                response.value =
                    response.value.copy(loading = false, error = e)
            }
        }
}
