/*
 * Shows a styled, two-line text field limited to 40 characters inside Compose and keeps its text
 * in two-way sync with textState. The factory builds the view once, publishes it through
 * editTextRef and copies typed text back into textState. On each recomposition, update pushes the
 * state text, hint, focusability and current focus callback into that same view. The reference is
 * cleared when the composable leaves composition, so holders of editTextRef must handle null.
 */
package com.yb.ims.components

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.yb.ims.R
import com.yb.ims.components.test.MyEditText
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleSp
import com.yb.mobile.utils.view.setLineHeightCompat

@Composable
fun VirtualInput(
    textState: MutableState<String>,
    editTextRef: MutableState<MyEditText?>,
    modifier: Modifier = Modifier.fillMaxSize(),
    placeholder: String = "输入或粘贴文本到这里",
    focusable: Boolean = true,   // 控制是否可获得焦点
    onTextChange: (String) -> Unit = {},
    onDisabledClick: () -> Unit = {},
    onFocusChange: (Boolean) -> Unit = {}
) {
    DisposableEffect(Unit) {
        onDispose {
            // Clearing here stops callers from acting on a view that has left composition.
            editTextRef.value = null
        }
    }

    AndroidView(
        factory = { context ->
            MyEditText(context).apply {
                // Runs before the TextWatcher is attached, so loading the initial text does not
                // write back into textState.
                setText(textState.value)

                typeface = ResourcesCompat.getFont(context, R.font.alipuhui)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleSp(14).value)
                setTextColor(YTheme.getColor("text").toArgb())
                setHintTextColor(YTheme.getColor("textSub").toArgb())
                setLineHeightCompat(scaleSp(22))
                setPadding(0, 0, 0, 0)
                hint = placeholder
                setBackground(null)
                maxLines = 2
                inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                // The filter also applies to setText, so longer state strings are cut to 40
                // characters on display.
                filters = arrayOf(InputFilter.LengthFilter(40))

                // Set inside the factory, so the reference is available from the moment the view
                // exists.
                editTextRef.value = this

                // 外部文本回调
                onTextContentChange = { onTextChange(it) }

                // 内部文本监听
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(editable: Editable?) {
                        val newValue = editable?.toString().orEmpty()
                        // Skips the write when update's own setText caused this callback, because
                        // the text already equals the state.
                        if (newValue != textState.value) {
                            textState.value = newValue
                        }
                    }
                })

                // 焦点变化
                onFocusChangeListener = FocusChangeHandler(0, onFocusChange)

                // 禁用态点击处理
                setOnClickListener(
                    EditTextClickListener(this, onDisabledClick)
                )
            }
        },
        modifier = modifier,
        update = { editText ->
            if (editText.text.toString() != textState.value) {
                // For a 50-character state value, the filter keeps 40 characters. afterTextChanged
                // then runs within setText and writes those 40 back into textState, so the next
                // line reads 40 and the selection stays in range.
                editText.setText(textState.value)
                // setText resets the caret, so it is moved back to the end of the text.
                editText.setSelection(textState.value.length)
            }

            if (editText.hint != placeholder) {
                editText.hint = placeholder
            }
            // focusable 状态同步
            val currentFocusable = editText.isFocusable
            if (currentFocusable != focusable) {
                // Runs only when the value differs, so unchanged recompositions leave the view's
                // focus setup alone.
                editText.configureFocusable(focusable)
            }

            // 更新焦点监听，保证最新回调
            editText.onFocusChangeListener = FocusChangeHandler(1, onFocusChange)
        }
    )
}
