/*
 * Builds a test screen with a native text field wrapped in Compose, followed by a row of buttons
 * that drive that field from outside. The factory stores the created field in a shared reference,
 * and each button acts on the field through that reference. Until the factory has run, the
 * reference is null and taps do nothing.
 */
package com.yb.ims.components.test

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleSp

/**
 * Suppresses the lint check that warns when a custom view subclasses a platform widget instead of
 * its AppCompat version.
 */
@SuppressLint("AppCompatCustomView")
@Composable
@Preview
fun InputViewTest(modifier: Modifier = Modifier) {
    // 1. 状态管理
    var inputFocusedState = remember { mutableStateOf(false) }
    // Filled only inside the AndroidView factory, so it stays null during the first composition,
    // and every button guards its call with a safe call.
    val editTextRef = remember { mutableStateOf<MyEditText?>(null) } // 持有 EditText 实例
    var text = remember { mutableStateOf<String?>(null) }
    var count = remember { mutableStateOf(0) }

    // The field's view sits on top, with the control buttons in a single row beneath it.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // 2. 使用 AndroidView 包装 EditText
        AndroidView(
            factory = { context ->
                MyEditText(context).apply {
                    // 初始化属性
                    setText("")
                    // The size is given in raw pixel units, so the value from scaleSp is used
                    // as-is, with no further sp-to-pixel conversion by TypedValue.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSp(14).value)
                    setTextColor(YTheme.getColor("text").toArgb())
                    // Clearing the background drops the platform field's default drawable, leaving
                    // only the white rectangle set by the Compose modifier.
                    background = null
                    // The listener receives the remembered state holder itself rather than its
                    // current value, so focus changes can be written back into Compose state.
                    onFocusChangeListener = FocusStateListener(
                        inputFocusedState
                    )
                    // Publishes the instance once at creation. The factory is not re-run on
                    // recomposition, so the reference keeps pointing at this same view.
                    editTextRef.value = this
                }
            },
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(80.dp).background(Color.White, RectangleShape)
        )

        // Test Focus
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            // The first padding spaces the buttons apart, while the second pads the text inside
            // the gray rounded area and its click region.
            Box(
                modifier = Modifier.padding(8.dp).background(Color.Gray, RoundedCornerShape(10.dp)).clickable {
                    editTextRef.value?.focus()
                }.padding(8.dp), contentAlignment = Alignment.Center
            ) { Text("Focus") }

//          Insert string
            Box(
                modifier = Modifier.padding(8.dp).background(Color.Gray, RoundedCornerShape(10.dp)).clickable {
                    editTextRef.value?.insertText("Hello")
                }.padding(8.dp), contentAlignment = Alignment.Center
            ) { Text("Insert") }

//          insert space KEYCODE_SPACE = 62;
            Box(
                modifier = Modifier.padding(8.dp).background(Color.Gray, RoundedCornerShape(10.dp)).clickable {
                    // The space key code is sent as a key event instead of inserting a literal
                    // space string.
                    editTextRef.value?.sendDownUpEvent(KeyEvent.KEYCODE_SPACE)
                }.padding(8.dp), contentAlignment = Alignment.Center
            ) { Text("Space") }

//          Select All
            Box(
                modifier = Modifier.padding(8.dp).background(Color.Gray, RoundedCornerShape(10.dp)).clickable {
                    editTextRef.value?.apply {
                        // The range runs from 0 to the current length. For "Hello" that is 0 to 5,
                        // and a null text gives the empty range 0 to 0.
                        setSelection(0, this.text?.length ?: 0)
                    }
                }.padding(8.dp), contentAlignment = Alignment.Center
            ) { Text("Select All") }

//          Delete aka backspace KEYCODE_DEL = 67;
            Box(
                modifier = Modifier.padding(8.dp).background(Color.Gray, RoundedCornerShape(10.dp)).clickable {
                    // Dispatches a down event followed by an up event, so the field receives a
                    // full press of the delete key. The text edit happens on the down event.
                    editTextRef.value?.apply {
                        dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL
                            )
                        )
                        dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                    }
                }.padding(8.dp), contentAlignment = Alignment.Center
            ) { Text("Delete") }

//          Defocus
            Box(
                modifier = Modifier.padding(8.dp).background(Color.Gray, RoundedCornerShape(10.dp)).clickable {
                    // Removes focus from the field, which also runs the focus-change listener set
                    // in the factory.
                    editTextRef.value?.clearFocus()
                }.padding(8.dp), contentAlignment = Alignment.Center
            ) { Text("Defocus") }
        }
    }
}
