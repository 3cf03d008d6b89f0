/*
 * Provides a view that the input method service can attach. It renders the Floating composable and
 * supplies the view model, its popup view model and a remembered window-insets state as
 * composition locals.
 */
package com.yb.ims.ui.float_

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.AbstractComposeView
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.popup.LocalKeyTouchPopup
import com.yb.ims.util.compose.modifiers.LocalWindowInsetsCompat
import com.yb.ims.util.compose.modifiers.rememberWindowInsetsState
import timber.log.Timber

@SuppressLint("ViewConstructor")
class FloatingView(
    val ims: YIMS,
    val vm: YBoardViewModel
): AbstractComposeView(ims) {
    init {
        // A newly built view has no layout params yet, so this usually logs the text "null".
        Timber.e(layoutParams?.height.toString())
        // Full width, with height following the content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    @Composable
    override fun Content() {
        val insetsState = rememberWindowInsetsState()

        CompositionLocalProvider(
            LocalVm provides vm,
            LocalKeyTouchPopup provides vm.popupViewModel,
            LocalWindowInsetsCompat provides insetsState
        ) {
            Floating()

        }

    }
}
