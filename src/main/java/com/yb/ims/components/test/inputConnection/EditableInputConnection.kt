/*
 * Forwards an input method's edits, completions, corrections, editor actions and key events to a
 * TextView. beginBatchEdit, endBatchEdit and closeConnection share batchEditDepth under a lock on
 * this object. The count tracks open batch edits so the view's nesting stays balanced, and closing
 * sets it to -1, which blocks any further batch.
 */
package com.yb.ims.components.test.inputConnection

import android.os.Bundle
import android.text.Editable
import android.text.method.KeyListener
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.CorrectionInfo
import android.widget.TextView

/**
 * The view is force-unwrapped for the base class, so a null textView fails at construction and the
 * later unwraps rely on that.
 */
class EditableInputConnection(private val textView: TextView?) : BaseInputConnection(textView!!, true) {
    /**
     * Number of batch edits this connection has opened on the view and not yet ended; -1 marks a
     * closed connection.
     */
    private var batchEditDepth: Int = 0

    override fun beginBatchEdit(): Boolean {
        synchronized(this) {
            if (batchEditDepth >= 0) {
                textView!!.beginBatchEdit()
                batchEditDepth++
                return true
            }
            return false
        }
    }

    override fun clearMetaKeyStates(states: Int): Boolean {
        val content = editable ?: return false
        val keyListener: KeyListener? = textView!!.getKeyListener()
        if (keyListener != null) {
            try {
                keyListener.clearMetaKeyState(textView, content, states)
            } catch (err: AbstractMethodError) {
                // This is an old listener that doesn't implement the new method
            }
        }
        // Returns true whenever an editable exists, with or without a key listener.
        return true
    }

    override fun closeConnection() {
        super.closeConnection()
        synchronized(this) {
            // Ends each still-open batch edit so the view's nesting count returns to where it was
            // before this connection.
            while (batchEditDepth > 0) {
                endBatchEdit()
            }
            batchEditDepth = -1
        }
    }

    override fun commitCompletion(text: CompletionInfo): Boolean {
        textView!!.beginBatchEdit()
        textView.onCommitCompletion(text)
        textView.endBatchEdit()
        return true
    }

    override fun commitCorrection(correctionInfo: CorrectionInfo): Boolean {
        textView!!.beginBatchEdit()
        textView.onCommitCorrection(correctionInfo)
        textView.endBatchEdit()
        return true
    }

    override fun endBatchEdit(): Boolean {
        synchronized(this) {
            // Returns true while batches are still nested: ending depth 2 leaves 1 and gives true,
            // ending depth 1 leaves 0 and gives false.
            if (batchEditDepth > 0) {
                textView!!.endBatchEdit()
                batchEditDepth--
                return batchEditDepth > 0
            }
            return false
        }
    }

    override fun getEditable(): Editable? {
        return textView?.editableText
    }

    override fun performContextMenuAction(id: Int): Boolean {
        textView!!.beginBatchEdit()
        textView.onTextContextMenuItem(id)
        textView.endBatchEdit()
        return true
    }

    override fun performEditorAction(actionCode: Int): Boolean {
        textView!!.onEditorAction(actionCode)
        return true
    }

    override fun performPrivateCommand(action: String, data: Bundle): Boolean {
        textView!!.onPrivateIMECommand(action, data)
        return true
    }

    override fun requestCursorUpdates(cursorUpdateMode: Int, cursorUpdateFilter: Int): Boolean {
        return requestCursorUpdates(cursorUpdateMode or cursorUpdateFilter)
    }

    override fun sendKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (textView != null) {
            textView.dispatchKeyEvent(event)
        }
        // Always false, whether or not the view handled the key.
        return false
    }
}
