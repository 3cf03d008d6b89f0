/*
 * Offers one app-wide coroutine scope on Dispatchers.Default; its SupervisorJob keeps one failing
 * child from cancelling the others.
 */
package com.yb.mobile.repository.db

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object MobileHelper:CoroutineScope {
    private val scope = CoroutineScope(SupervisorJob()+ Dispatchers.Default)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
