package com.yb.mobile.utils.clipboard

import android.content.ClipboardManager

/**
 * Follows the clipboard for a ClipboardTextManager once registered with the system clipboard:
 * keeps the newest plain text and hands it to the manager's (String) -> Unit items.
 */
class ClipChangeListener(private val manager: ClipboardTextManager) : ClipboardManager.OnPrimaryClipChangedListener {
    var lastText: String = ""
        private set

    override fun onPrimaryClipChanged() {
        lastText = manager.getPrimaryText()
        manager.items.toList().forEach {
            @Suppress("UNCHECKED_CAST")
            (it as? ((String) -> Unit))?.invoke(lastText)
        }
    }
}
