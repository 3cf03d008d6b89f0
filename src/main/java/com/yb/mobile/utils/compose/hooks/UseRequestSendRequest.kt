/*
 * Wraps a request as a () -> Job callable. Each call bumps a shared id counter, launches a
 * coroutine in coroutineScope and runs requestFn through debounce. It writes loading, data or
 * error into response only while its id is still the latest. All five lateinit fields must be
 * assigned before the first invoke, or reading them throws.
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.coroutine.Debounce
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 发送请求或命令，可以携带防抖功能
 *
 * 采用Debounce实例来防抖
 */
internal class UseRequestSendRequest : () -> Job {
    protected constructor()

    /**
     * 当前请求的 ID
     *
     * 用于根据 ID 来判断当前请求是否是最新的，如果不是，则不更新响应状态
     */
    lateinit var currentRequestId: MutableIntState;

    /**
     * 请求函数
     */
    lateinit var requestFn: suspend () -> Any?;

    /**
     * 防抖器
     */
    lateinit var debounce: Debounce;

    /**
     * 响应状态变量
     */
    lateinit var response: MutableState<ResponseState<Any?>>;

    /**
     * 协程作用域
     */
    lateinit var coroutineScope: CoroutineScope


    /**
     * The id is taken synchronously before launch. If three quick calls get ids 1, 2 and 3, only
     * the coroutine holding 3 may write results.
     */
    override fun invoke(): Job {
        // 请求的 ID 需要在请求发送时自增，否则频繁调用时，会导致请求结果状态与实际不一致
        val requestId = currentRequestId.apply { this.intValue += 1 }.intValue
        // 发送请求
        return coroutineScope.launch {
            try {
                // 判断当前请求是否为最新请求
                val currentRequestIndexIsFirst = currentRequestId.intValue == requestId;
                // 更新为请求中状态
                if (currentRequestIndexIsFirst) {
                    // A request already superseded by the time its coroutine starts does not touch
                    // the loading flag.
                    response.value = response.value.copy(true)
                }
                // 经防抖器发送请求
                val data: Any? = debounce.execute(block = {
                    requestFn()
                })
                // 只有最新的请求才更新响应状态
                if (currentRequestId.intValue == requestId) {
                    // The id is checked again after the debounced call, because newer invokes may
                    // have bumped the counter while it was suspended.
                    response.value = ResponseState<Any?>(
                        loading = false,
                        data = data,
                        error = null
                    )
                }

            } catch (e: CancellationException) {
                // 请求被取消时，仅重置加载状态
                LogUtils.logInfo("IMS useRequest cancelled")
                // 只有最新的请求才更新响应状态
                if (currentRequestId.intValue == requestId) {
                    // A cancelled older request leaves the state to the newer request.
                    response.value = response.value.copy(false)
                }
            } catch (e: Exception) {
                LogUtils.logException(e)
                // 只有最新的请求才更新响应状态
                if (currentRequestId.intValue == requestId) {
                    response.value = response.value.copy(false, error = e)
                }
            }
        }
    }
}
