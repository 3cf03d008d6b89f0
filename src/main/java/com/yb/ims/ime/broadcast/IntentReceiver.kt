/*
 * Receives broadcast intents and writes each intent's action to the log; intents that carry no
 * action are dropped before anything is logged.
 */
package com.yb.ims.ime.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.yb.ims.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class IntentReceiver : BroadcastReceiver(), CoroutineScope {

    /**
     * A SupervisorJob stops one failed child coroutine from cancelling its siblings or the scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + Dispatchers.Main)

    override val coroutineContext get() = coroutineScope.coroutineContext

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        LogUtils.logInfo("Received Command = $action")
    }

    companion object
}
