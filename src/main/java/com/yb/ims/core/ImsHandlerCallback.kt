package com.yb.ims.core

import android.os.Handler
import android.os.Message
import com.yb.ims.util.ShortcutUtils

class ImsHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // msg.obj must be a YIMS, or this cast throws.
        val instance = msg.obj as YIMS
        if (!instance.isShowInputRequested) {
            // Only touches the ShortcutUtils object so that it is initialised
            ShortcutUtils
        }
        // Returning false lets the Handler still run its own handleMessage.
        return false
    }
}
