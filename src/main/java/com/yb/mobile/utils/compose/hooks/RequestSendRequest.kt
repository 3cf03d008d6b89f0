/*
 * Runs a suspending request function, discards its result and logs failures with the given id
 * instead of passing them to the caller.
 */
package com.yb.mobile.utils.compose.hooks

import com.yb.ims.utils.LogUtils

import java.util.concurrent.CancellationException

/**
 * Send request
 */
suspend inline fun <reified T> Request<Any>.sendRequestBody(
    id: Int,
    noinline requestFn: suspend () -> T
) {
    try {
        requestFn()
    } catch (e: CancellationException) {
        // Request was cancelled
        LogUtils.logInfo("IMS RequestManager: Request $id cancelled")
    } catch (e: Exception) {
        // Other exceptions stop here, so the caller sees no difference from success.
        LogUtils.logError("RequestManager: Request $id failed", e)
    }
}
