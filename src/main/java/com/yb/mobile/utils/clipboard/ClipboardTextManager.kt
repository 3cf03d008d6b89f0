/*
 * Reads plain text from the system clipboard and holds a change listener plus the callbacks it
 * notifies.
 */
package com.yb.mobile.utils.clipboard

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

class ClipboardTextManager(private val context: Context) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val listener = ClipChangeListener(this)
    // The (String) -> Unit callbacks that the listener hands each newly copied text to.
    val items = mutableListOf<Any>()

    fun getPrimaryText(): String {
        // Returns an empty string when there is no clip, when the clip lacks the plain-text MIME
        // type, or when item 0 yields null; only the first item is ever read.
        return if (clipboardManager.hasPrimaryClip() && clipboardManager.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true) {
            clipboardManager.primaryClip?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""
        } else {
            ""
        }
    }
}
