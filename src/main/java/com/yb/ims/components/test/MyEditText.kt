/*
 * Extends EditText so that at most one instance at a time is recorded as the focused field, and
 * focus and text changes are broadcast through a shared EventEmitter. Each constructor installs a
 * TextWatcher that reports the full text to onTextContentChange and the emitter only when no IME
 * composing span is present. Gaining focus records the view in the companion's focusedEditText,
 * clears focus from the previous holder and creates the EditableInputConnection that insertText
 * writes through. Losing focus or detaching clears that record, and losing focus also strips
 * composing spans and closes the connection.
 */
package com.yb.ims.components.test

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

import com.yb.ims.components.test.inputConnection.EditableInputConnection
import com.yb.ims.framework.util.EventEmitter
import com.yb.ims.utils.LogUtils

import kotlinx.coroutines.Dispatchers

@SuppressLint("AppCompatCustomView")
class MyEditText : EditText {

    /**
     * Receives the whole text after each change that leaves no composing span; null means nothing
     * is notified.
     */
    var onTextContentChange: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        setHighlightColor(0xff6345de.toInt())

        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 空实现，如果需要，可以在这里处理文本更改之前的逻辑
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 空实现，如果需要，可以在这里处理文本更改的逻辑
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // Both calls return -1 when the IME has no composition in progress, so text still
                // being composed, such as a pinyin syllable, is not reported until the IME commits
                // it.
                val composingSpanStart = BaseInputConnection.getComposingSpanStart(s)
                val composingSpanEnd = BaseInputConnection.getComposingSpanEnd(s)
                if (composingSpanStart == -1 && composingSpanEnd == -1) {
                    onTextContentChange?.invoke(s.toString())
                    // The emitter lives in the companion, so its subscribers receive changes from
                    // every MyEditText.
                    eventEmitter.emit(ImeTextContentChange(s.toString()))
                }
            }
        })
    }

    /**
     * Same highlight and watcher as the single-argument constructor; this is the form used when
     * the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setHighlightColor(0xff6345de.toInt())

        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 空实现，如果需要，可以在这里处理文本更改之前的逻辑
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 空实现，如果需要，可以在这里处理文本更改的逻辑
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                val composingSpanStart = BaseInputConnection.getComposingSpanStart(s)
                val composingSpanEnd = BaseInputConnection.getComposingSpanEnd(s)
                if (composingSpanStart == -1 && composingSpanEnd == -1) {
                    onTextContentChange?.invoke(s.toString())
                    eventEmitter.emit(ImeTextContentChange(s.toString()))

                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        setHighlightColor(0xff6345de.toInt())

        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 空实现，如果需要，可以在这里处理文本更改之前的逻辑
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 空实现，如果需要，可以在这里处理文本更改的逻辑
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }

                val composingSpanStart = BaseInputConnection.getComposingSpanStart(s)
                val composingSpanEnd = BaseInputConnection.getComposingSpanEnd(s)
                if (composingSpanStart == -1 && composingSpanEnd == -1) {
                    onTextContentChange?.invoke(s.toString())
                    eventEmitter.emit(ImeTextContentChange(s.toString()))

                }
            }
        })
    }

    /**
     * When the view held focus, super.clearFocus runs onFocusChanged(false), which already resets
     * the shared record, so this check acts only when it did not, without emitting a second focus
     * event.
     */
    override fun clearFocus() {
        LogUtils.logInfo("clearFocus 被调用 $canClearFocus")
        super.clearFocus()
        if (focusedEditText == this) {
            setFocusedEditText(null)
        }
    }

    var canClearFocus: Boolean = false


    /**
     * Last selection seen by onSelectionChanged, -1 before its first call.
     */
    private var selectionStart = -1
    private var selectionEnd = -1

    /**
     * False makes the field non-focusable, hides the cursor and sets TYPE_NULL so no text input is
     * requested from the IME; true restores multi-line text input.
     */
    fun configureFocusable(focusable: Boolean) {
        this.isFocusable = focusable
        this.isFocusableInTouchMode = focusable
        this.isCursorVisible = focusable
        this.inputType =
            if (focusable) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE else InputType.TYPE_NULL
    }

    fun focus(){
        if (!this.isFocused) {
            // 假设你想要获取当前获得焦点的EditText
            val focusedEditText: MyEditText? = focusedEditText
            // 清除焦点
            focusedEditText?.clearFocus()
            // The previous holder is cleared first so its focus-loss handling runs before this
            // view becomes the recorded one.
            this.requestFocus()
        }
        // Runs even when already focused, so the cursor always ends after the last character: for
        // "abc" the selection becomes 3, and for null text 0.
        this.setSelection(this.text?.length ?: 0)

    }

    /**
     * Set while this view has focus and cleared on focus loss; read only through insertText here.
     */
    var inputConnection: BaseInputConnection? = null
        private set

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {

        val onCreateInputConnection = super.onCreateInputConnection(outAttrs)
        LogUtils.logInfo(onCreateInputConnection.toString())

        return onCreateInputConnection
    }

    fun insertText(inputText: String) {
        if (isFocused.not()) {
            return
        }
        // Does nothing while the connection is null; a newCursorPosition of 1 places the cursor
        // just after the inserted text.
        this.inputConnection?.commitText(inputText, 1)
    }

    override fun onDetachedFromWindow() {
        canClearFocus = true
        super.onDetachedFromWindow()
        // Drops the shared reference so a detached view is no longer reported as focused.
        if (focusedEditText == this) {
            setFocusedEditText(null)
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            // Enforces at most one focused instance: clearing the other view makes it reset the
            // record before this view records itself.
            if (focusedEditText != null && focusedEditText != this) {
                focusedEditText?.clearFocus()
            }
            setFocusedEditText(this)
            inputConnection = EditableInputConnection(this)

        } else {
            // 当EditText失去焦点时，检查它是否是当前的焦点EditText
            if (focusedEditText == this) {
                setFocusedEditText(null)
                // Removing composing spans leaves any unfinished composition as plain text, so a
                // later composing-span check in the watcher sees -1.
                text?.let { BaseInputConnection.removeComposingSpans(it) }
                inputConnection?.closeConnection()
                inputConnection = null
            }

        }
    }

    /**
     * Caches the new range before calling super and logs only when it differs from the cached one.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {

        val currentStart = selectionStart
        val currentEnd = selectionEnd

        selectionStart = selStart
        selectionEnd = selEnd


        // 检测位置是否有变化
        if (currentStart != selStart || currentEnd != selEnd) {
            println("Selection changed from ($currentStart, $currentEnd) to ($selStart, $selEnd)")
        }
        super.onSelectionChanged(selStart, selEnd)

    }


    /**
     * Sends a matching down and up pair, so handlers expecting a complete key press, such as
     * deletion, respond as to a real key.
     */
    fun sendDownUpEvent(keyCode: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    companion object {

        /**
         * Shared by all instances; the private setter routes every change through
         * setFocusedEditText.
         */
        var focusedEditText: MyEditText? = null
            private set

        /**
         * Every assignment emits an ImeFocusChange carrying the new holder, null when none.
         */
        private fun setFocusedEditText(editText: MyEditText?) {
            focusedEditText = editText
            eventEmitter.emit(ImeFocusChange(focusedEditText))
        }

        /**
         * Created with Dispatchers.Main and shared by all instances.
         */
        val eventEmitter = EventEmitter(Dispatchers.Main)
    }


}
