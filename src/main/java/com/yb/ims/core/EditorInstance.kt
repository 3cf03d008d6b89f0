/*
 * Commits text and synthetic key presses to whichever InputConnection is active for the input
 * method service. A Rime commit comes back through a callback, is posted to the main-looper
 * handler, and then goes through commitTextWithPostProcess. That step may auto-close a bracket or
 * swap a full-width colon before calling commitText. commitText records lastCommitInfo, and the
 * colon rule reads it on the next commit. Key presses are wrapped in a batch edit, with modifier
 * downs sent before the key and modifier ups after it.
 */
package com.yb.ims.core

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.inputmethod.InputConnection

import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.types.LastCommitInfo
import com.yb.ims.data.db.DraftHelper
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeCommit
import com.yb.ims.ui.keyboard.bracketPairs
import com.yb.ims.utils.LogUtils

class EditorInstance(private val ims: YIMS) {

    val handler = Handler(Looper.getMainLooper())

    /**
     * commitText replaces this with LastCommitInfo(1, text) after each commit, and the colon rule
     * reads its text.
     */
    var lastCommitInfo = LastCommitInfo(0, null)

    fun commitRimeText(
        postProcess: (String) -> String = { it },
        onSuccess: () -> Unit = {}
    ) {
        // Failures are ignored, so on error nothing is committed and onSuccess is not called.
        Rime.getRimeCommit(object : Rime.Callback {
            override fun onSuccess(result: RimeCommit) {
                // Posting runs the commit and onSuccess on the main thread, whatever thread Rime
                // calls back on.
                handler.post {
                    val commitText = result.commitText.let(postProcess)
                    commitTextWithPostProcess(commitText)
                    onSuccess()
                }
            }

            override fun onFailure(error: Throwable) {}
        })
    }

    /**
     * 提交文本：必要时为左括号补全右括号；上次提交以数字结尾时，全角冒号改为半角冒号
     */
    fun commitTextWithPostProcess(text: String) {
        // Applies only when the whole text is a key of bracketPairs. In that case it is the
        // closing string and it[0] is its first character.
        bracketPairs[text]?.let {
            val textAfterCursor = getInputConnection()?.getTextAfterCursor(20, 0)?.toString() ?: ""
            val n = textAfterCursor.length
            var i = 0
            var needToAddOtherBracket = true
            // Scans at most 20 characters after the cursor. A closing bracket suppresses the
            // auto-close, while a newline, another opening bracket or reaching the end keeps it.
            // For example, "(" before "abc)" adds nothing, but "(" before "" or "ab\n)" commits
            // "()".
            while (i < n) {
                val char = textAfterCursor[i]
                if (char == it[0]) {
                    // 前面已经有个反向括号存在，则不增加
                    needToAddOtherBracket = false
                    break
                }
                if (char == '\n') {
                    needToAddOtherBracket = true
                    break
                }
                if (char == text.firstOrNull()) {
                    needToAddOtherBracket = true
                    break
                }
                i++
            }
            LogUtils.logInfo("commitTextWithPostProcess ${text} $textAfterCursor needToAddOtherBracket=${needToAddOtherBracket}")
            // 补充反向括号，光标回移一格
            if (needToAddOtherBracket) {
                commitText("$text$it", force = false)
                // Moves the cursor back one place so it sits between the pair, and the return
                // skips the colon rule.
                sendKeyWithModifiers(KeyEvent.KEYCODE_DPAD_LEFT, 0)
                return
            }
        }

        val lastCommitInfo = ims.editorInstance.lastCommitInfo

        // 上次提交的文本以数字结尾时，冒号只用半角
        val commitText = lastCommitInfo.commitText
        // For example, if the last commit was "12" then "：" is committed as ":". A commit of "ab",
        // or no earlier commit, keeps "：".
        if (commitText != null && text == "：" && ".*\\d$".toRegex().matches(commitText)) {
            commitText(":", force = false)
        } else {
            commitText(text, force = false)
        }
    }

    /**
     * The up event reuses the down event's downTime so the system pairs the two as one press.
     */
    private fun sendUpKeyEvent(downTime: Long, keyEventCode: Int) {
        val ic = getInputConnection() ?: return
        LogUtils.logInfo("sendUpKeyEvent: $keyEventCode")
        ic.sendKeyEvent(
            KeyEvent(
                downTime, SystemClock.uptimeMillis(),
                KeyEvent.ACTION_UP, keyEventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE,
                InputDevice.SOURCE_KEYBOARD,
            )
        )
    }

    /**
     * 直接提交文本到输入连接，不经 Rime 处理
     *
     */
    fun commitText(
        text: CharSequence,
        force: Boolean = false,
        sendFinishComposingText: Boolean = true
    ): Boolean {
        // Empty text returns false and leaves the connection and lastCommitInfo untouched.
        if (text.isEmpty()) return false
        LogUtils.logInfo("commitText " + text)
        val ic = getInputConnection() ?: return false
        if (ic == ims.currentInputConnection) {
            lastCommitInfo = LastCommitInfo(3, null)
        }
        if (sendFinishComposingText) {
            ic.finishComposingText()
        }
        // A newCursorPosition of 1 places the cursor right after the inserted text.
        ic.commitText(text, 1)
        lastCommitInfo = LastCommitInfo(1, text.toString())
        // Only forced commits clear held meta states and notify DraftHelper.
        if (force) {
            ic.clearMetaKeyStates(KeyEvent.getModifierMetaStateMask())
            DraftHelper.onTextCommitted()
        }

        return true
    }

    /**
     * 优先使用获得焦点的 MyEditText 的 IC，否则使用 IMS 当前的 IC
     */
    fun getInputConnection(): InputConnection? {
        // A focused in-app MyEditText takes precedence over the connection of the field the IME is
        // bound to.
        return MyEditText.focusedEditText?.inputConnection ?: ims.currentInputConnection
    }

    /**
     * 替换从开头到选区末尾的全部文本
     */
    fun replaceAllText(newText: String) {
        val ic = getInputConnection() ?: return
        ic.beginBatchEdit()
        try {
            val selectionState = ims.selectionState
            // Selects from 0 to newSelEnd, or 0 to 0 when no selection state is known, and commits
            // over it. Text after the selection end stays in place. The batch edit, closed in
            // finally, lets the editor see the select and commit as one change.
            replaceSelection(0, selectionState?.newSelEnd ?: 0, newText)
            LogUtils.logInfo("[ic] replaceAllText: $newText")
        } finally {
            ic.endBatchEdit()
        }
    }

    /**
     * This method does no batching of its own, so callers that need atomicity wrap it as
     * replaceAllText does.
     */
    fun replaceSelection(start: Int, end: Int, newText: CharSequence) {
        val ic = getInputConnection() ?: return
        ic.setSelection(start, end)
        ic.commitText(newText, 1)
    }

    private fun sendDownKeyEvent(eventCode: Int, eventTime: Long) {
        val ic = getInputConnection() ?: return
        LogUtils.logInfo("sendDownKeyEvent: $eventCode")
        ic.sendKeyEvent(
            KeyEvent(
                eventTime, eventTime,
                KeyEvent.ACTION_DOWN, eventCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE,
                InputDevice.SOURCE_KEYBOARD,
            )
        )
    }

    /**
     * 先按下修饰键，再按下并抬起目标键，最后抬起修饰键
     */
    fun sendKeyWithModifiers(eventCode: Int, modifiers: Int) {
        val ic = getInputConnection() ?: return
        // Clears any held meta state first so it does not combine with the modifiers sent here.
        ic.clearMetaKeyStates(KeyEvent.getModifierMetaStateMask())
        ic.beginBatchEdit()
        val eventTime = SystemClock.uptimeMillis()

        // Each test reads as (modifiers and flag) != 0. For example, META_CTRL_ON or META_SHIFT_ON
        // sends Ctrl down, Shift down, the key down and up, then Shift up and Ctrl up.
        val hasCtrlModifiers = modifiers and KeyEvent.META_CTRL_ON != 0
        if (hasCtrlModifiers) {
            sendDownKeyEvent(KeyEvent.KEYCODE_CTRL_LEFT, eventTime)
        }

        val hasAltModifiers = modifiers and KeyEvent.META_ALT_ON != 0
        if (hasAltModifiers) {
            sendDownKeyEvent(KeyEvent.KEYCODE_ALT_LEFT, eventTime)
        }

        val hasShiftModifiers = modifiers and KeyEvent.META_SHIFT_ON != 0
        if (hasShiftModifiers) {
            sendDownKeyEvent(KeyEvent.KEYCODE_SHIFT_LEFT, eventTime)
        }

        val hasMetaModifiers = modifiers and KeyEvent.META_META_ON != 0
        if (hasMetaModifiers) {
            sendDownKeyEvent(KeyEvent.KEYCODE_META_LEFT, eventTime)
        }

        val hasSymModifiers = modifiers and KeyEvent.META_SYM_ON != 0
        if (hasSymModifiers) {
            sendDownKeyEvent(KeyEvent.KEYCODE_SYM, eventTime)
        }

        // The modifiers and the key all share one eventTime as their down time.
        sendDownKeyEvent(eventCode, eventTime)
        sendUpKeyEvent(eventTime, eventCode)

        // The release order is fixed as Shift, Alt, Ctrl, Meta, Sym, whatever order the presses
        // used.
        if (hasShiftModifiers) {
            sendUpKeyEvent(eventTime, KeyEvent.KEYCODE_SHIFT_LEFT)
        }
        if (hasAltModifiers) {
            sendUpKeyEvent(eventTime, KeyEvent.KEYCODE_ALT_LEFT)
        }
        if (hasCtrlModifiers) {
            sendUpKeyEvent(eventTime, KeyEvent.KEYCODE_CTRL_LEFT)
        }
        if (hasMetaModifiers) {
            sendUpKeyEvent(eventTime, KeyEvent.KEYCODE_META_LEFT)
        }

        if (hasSymModifiers) {
            sendUpKeyEvent(eventTime, KeyEvent.KEYCODE_SYM)
        }
        ic.endBatchEdit()
    }
}
