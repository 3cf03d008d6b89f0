/*
 * Hosts the keyboard's Compose UI inside an Android view built from the input service. Content
 * supplies the view model, a shared popup slot, the key-touch popup model and the window insets as
 * composition locals. It then draws YBoard under the current skin theme, so any composable below
 * can read these values without having them passed in.
 */
package com.yb.ims.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YBoardSkinTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.ui.keyboard.popup.LocalKeyTouchPopup
import com.yb.ims.util.compose.modifiers.LocalWindowInsetsCompat
import com.yb.ims.util.compose.modifiers.rememberWindowInsetsState
import com.yb.ims.utils.LogUtils

@SuppressLint("ViewConstructor")
class RootView(
    val ims: YIMS,
    val vm: YBoardViewModel,
) : AbstractComposeView(ims) {
    init {
        // The view fills its parent's width, while its height follows the composed content.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(Color.RED)
        LogUtils.e("RootView init $parent")
    }


    @Composable
    override fun Content() {
        val windowInfo = rememberWindowInsetsState()
        // remember keeps one popup slot across recompositions; it stays null until a descendant
        // reading LocalPopup stores a composable in it.
        val popupState = remember {
            mutableStateOf<(@Composable () -> Unit)?>(null)
        }
        CompositionLocalProvider(
            LocalVm provides vm,
            LocalPopup provides popupState,
            LocalKeyTouchPopup provides vm.popupViewModel,
            LocalWindowInsetsCompat provides windowInfo
        ) {
            YBoardSkinTheme(currentTheme()) {
                YBoard(ims)
            }
        }
    }
}
