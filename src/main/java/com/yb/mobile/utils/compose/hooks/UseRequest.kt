/*
 * Compose hooks that keep a ResponseState in remembered MutableState and hand back a function that
 * runs a suspend request and writes loading, data and error into that state. The no-parameter
 * hooks launch a Job, while the parameter hooks use async so the caller can await the final
 * ResponseState. Each send first marks loading. On success it replaces the whole state, on
 * cancellation it only clears loading, and on any other exception it keeps the copied fields and
 * stores the error. Overlapping sends are not ordered, so they write the shared state in whatever
 * order they finish.
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.yb.ims.utils.LogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 请求Hook，用于在Compose中管理异步请求的状态和结果
 *
 * 使用请求Hook可以在Compose组件中轻松地管理异步请求的状态和结果
 *
 * @param requestFn 请求函数，一个挂起函数，用于执行实际的异步请求
 * @return 返回一个Pair，包含请求结果状态和发送请求的函数
 *
 * 示例:
 * ```
 *
 * @Composable
 * fun MyScreen(viewModel: MyViewModel) {
 *     val (response, sendRequest) = useRequest {
 *         viewModel.getSomeData()
 *     }
 *     when (response.value.loading) {
 *         true -> {
 *             // 显示加载状态
 *         }
 *         false -> {
 *             // 显示请求结果
 *              if (response.value.error != null) {
 *                   // 显示错误信息
 *              } else {
 *                   // 显示请求结果
 *              }
 *         }
 *     }
 * }
 * ```
 */
@Composable
fun <R> useRequest(
    requestFn: suspend () -> R
): Pair<MutableState<ResponseState<R>>, () -> Job> {
    // rememberCoroutineScope is tied to the composition, so requests launched through it are
    // cancelled when this composable leaves the screen.
    return useRequest(
        rememberCoroutineScope(),
        requestFn
    )
}

@Composable
fun <R> useRequest(
    coroutineScope: CoroutineScope,
    requestFn: suspend () -> R
): Pair<MutableState<ResponseState<R>>, () -> Job> {
    // 保存请求结果的状态变量
    val response = remember { mutableStateOf(ResponseState<R>()) }

    // A new lambda is built on each recomposition, but every one of them writes to the same
    // remembered response.
    val sendRequest = {
        coroutineScope.launch {
            try {
                // copy(true) flags loading and keeps the data and error from the previous state,
                // so the old result stays visible while the request runs.
                response.value = response.value.copy(true)
                val data = requestFn()

                // This guards the case where requestFn returns normally after the job was
                // cancelled, so a cancelled job never publishes data.
                if (isActive) {
                    response.value = ResponseState<R>(
                        loading = false,
                        data = data,
                        error = null
                    )
                }
            } catch (e: CancellationException) {
                // 请求被取消时，仅重置加载状态
                LogUtils.logVerbose("useRequest cancelled")
                // After a cancel, data and error stay as they were before the send and only
                // loading is cleared.
                response.value = response.value.copy(false)
            } catch (e: Exception) {
                LogUtils.logException(e)
                // A failure keeps the last successful data alongside the new error.
                response.value = response.value.copy(false, error = e)
            }
        }
    }

    return Pair(response, sendRequest)
}


/**
 * useRequest with requests launched in a caller-given [coroutineScope].
 */
@Composable
fun <R> useRequestInScope(
    coroutineScope: CoroutineScope,
    requestFn: suspend () -> R
): Pair<MutableState<ResponseState<R>>, () -> Job> = useRequest(coroutineScope, requestFn)

/**
 * 创建一个响应状态的状态变量，这个状态变量用于存储请求的结果和状态
 */
@Composable
fun <R> useResponseState(): MutableState<ResponseState<R>> {
    // The state is created once per composition slot and starts from the default ResponseState.
    return remember { mutableStateOf(ResponseState<R>()) }
}


/**
 * 创建一个带有参数的请求Hook，用于在Compose中管理异步请求的状态和结果
 *
 * 使用请求Hook可以在Compose组件中轻松地管理异步请求的状态和结果，并支持传递参数
 *
 * @param requestFn 请求函数，一个挂起函数，用于执行实际的异步请求
 * @return 返回一个Pair，包含请求结果状态和发送请求的函数
 *
 * 示例:
 * ```
 *
 * @Composable
 * fun MyScreen(viewModel: MyViewModel) {
 *     val (response, sendRequest) = useRequestWithParam {
 *         viewModel.getSomeDataWithParam(it)
 *     }
 *     val btnClick = {
 *         // 请求接口或者处理逻辑
 *         sendRequest(obj)
 *     }
 * }
 * ```
 */
@Composable
fun <P, R> useRequestWithParam(
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    requestFn: suspend (P) -> R
): Pair<MutableState<ResponseState<R>>, (P) -> Deferred<ResponseState<R>>> {
    // 保存请求结果的状态变量
    val response = remember { mutableStateOf(ResponseState<R>()) }
    // The outer overload owns the state and passes it down, so the returned state and the send
    // function share one MutableState.
    return Pair(
        response,
        useRequestWithParam(response,coroutineScope,requestFn)
    )
}


/**
 * 创建一个带有参数的请求函数，用于在Compose中管理异步请求的状态和结果
 */
@Composable
fun <P, R> useRequestWithParam(
    response: MutableState<ResponseState<R>>,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    requestFn: suspend (P) -> R
): (P) -> Deferred<ResponseState<R>> {
    val scope = coroutineScope

    val sendRequest: (P) -> Deferred<ResponseState<R>> = { it: P ->
        scope.async {
            try {
                response.value = response.value.copy(true)
                val data = requestFn(it)

                if (isActive) {
                    response.value = ResponseState<R>(
                        loading = false,
                        data = data,
                        error = null
                    )
                }
            } catch (e: CancellationException) {
                // 请求被取消时，仅重置加载状态
                LogUtils.logVerbose("useRequest cancelled")
                response.value = response.value.copy(false)
            } catch (e: Exception) {
                LogUtils.logException(e)
                response.value = response.value.copy(false, error = e)
            }
            // The Deferred resolves to the state as it stands after this request, including after
            // a caught cancel or error, so awaiting it never throws from requestFn.
            response.value
        }
    }


    return sendRequest

}
