/*
 * Shows a Compose-driven popup window over an anchor view from an input method service, tying the
 * popup's lifetime to the composition. ComposePopup creates and shows a ComposePopupWindow inside
 * a DisposableEffect, attaches the service as the view-tree owners on the popup's decor view, and
 * dismisses the popup when the effect is disposed. PopupDemo drives this with a boolean state that
 * a button sets and the popup's dismiss callback clears.
 */
package com.yb.ims.ui.float_

import android.view.Gravity
import android.view.View
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.yb.ims.core.lifecycle.LifecycleInputMethodService
import com.yb.mobile.utils.compose.findDecorView

@Composable
fun ComposePopup(
    anchor: View,
    lifecycleOwner: LifecycleInputMethodService,
    gravity: Int = Gravity.START or Gravity.TOP,
    position: IntOffset = IntOffset(0, 0),
    onDismiss: () -> Unit,
    content: @Composable (ComposePopupWindow, (Int, Int) -> Unit) -> Unit
) {
    val context = LocalContext.current
    // Keyed only on anchor and lifecycleOwner, so a new gravity, position, content or onDismiss
    // does not rebuild an already shown popup; changing either key dismisses the old popup and
    // shows a new one.
    DisposableEffect(anchor, lifecycleOwner) {
        val popup = ComposePopupWindow(anchor, context, lifecycleOwner, content, onDismiss)
        popup.showAtLocation(anchor, gravity, position.x, position.y)
        // The owners are looked up from the popup's decor view after showing; if none is found,
        // the owners are not set.
        val view = findDecorView(popup)
        if (view != null) {
            view.setViewTreeLifecycleOwner(lifecycleOwner)
            view.setViewTreeViewModelStoreOwner(lifecycleOwner)
            view.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
            view.setViewTreeOnBackPressedDispatcherOwner(lifecycleOwner)
        }
        // Runs when the call leaves composition or a key changes, so the window is dismissed along
        // with it.
        onDispose { popup.dismiss() }
    }
}

@Composable
fun PopupDemo(anchor: View, lifecycleOwner: LifecycleInputMethodService) {
    // Clearing this in onDismiss removes ComposePopup from composition, which triggers its
    // onDispose.
    var popupVisible by remember { mutableStateOf(false) }
    Button(onClick = { popupVisible = true }, modifier = Modifier) { Text("展示") }
    if (popupVisible) {
        ComposePopup(
            anchor = anchor,
            lifecycleOwner = lifecycleOwner,
            onDismiss = { popupVisible = false }
        ) { popup, onCreate ->
            Column(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth()) {
                    Button(onClick = {}) {
                        Text("按钮")
                    }
                    Text("按钮")
                    Button(onClick = {}) {
                        Text("按钮")
                    }
                }
            }

        }
    }
}
