/*
 * Hosts Compose content in a transparent, focusable PopupWindow for the input method service, then
 * shrinks the popup's window to the size the content reports. The init block configures the window
 * and installs a ComposeView. Both a size-change listener and a callback handed to the content
 * post a PopupUpdater. The updater reposts itself until the window has a token, then writes the
 * width and height into the window's layout params through WindowManager. dismiss tears down the
 * composition and calls onDismiss before the base dismissal.
 */
package com.yb.ims.ui.float_

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import com.yb.ims.core.lifecycle.LifecycleInputMethodService
import com.yb.ims.theme.YBoardSkinTheme
import com.yb.ims.theme.currentTheme

/**
 * The content lambda runs with this popup as receiver and gets a callback that takes a width and
 * height in pixels and resizes the window to them.
 */
class ComposePopupWindow(
    private val anchor: View,
    context: Context,
    private val lifecycleOwner: LifecycleInputMethodService,
    private val content: @Composable ComposePopupWindow.(onRectUpdate: (Int, Int) -> Unit) -> Unit,
    private val onDismiss: () -> Unit
): PopupWindow(context, null) {

    init {
        // With clipping off, the popup may extend past the screen edges.
        isClippingEnabled = false
        // INPUT_METHOD_NOT_NEEDED keeps the popup from interacting with the input method, so it
        // can sit over the keyboard.
        inputMethodMode = INPUT_METHOD_NOT_NEEDED
        windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG

        isOutsideTouchable = true
        isFocusable = true

        // The window starts full screen and is cut down to the content size once a PopupUpdater
        // runs.
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT


        setBackgroundDrawable(ColorDrawable(Color.Transparent.toArgb()))

        val composeView = ComposeView(context).apply {
            // The ComposeView does not save or restore its view state.
            isSaveEnabled = false
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setContent {
                var width by remember { mutableStateOf(0) }
                var height by remember { mutableStateOf(0) }
                YBoardSkinTheme(skin = currentTheme()){
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .onSizeChanged {
                                width = it.width
                                height = it.height

                                // Posting defers the resize until after the current layout pass,
                                // when the popup may already be attached.
                                contentView.post(PopupUpdater(this@ComposePopupWindow, it.width, it.height))
                            }
                    ) {
                        // Content can report its own size, which takes the same resize path as the
                        // measured one.
                        content { _width, _height ->
                            width = _width
                            height = _height

                            contentView.post(PopupUpdater(this@ComposePopupWindow, _width, _height))
                        }
                    }
                }
            }
        }

        // The lambdas above read contentView only when they run, which is after this assignment.
        contentView = composeView
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
    }

    /**
     * The composition is disposed before onDismiss and the base dismissal, so the content is torn
     * down first.
     */
    override fun dismiss() {
        (contentView as? ComposeView)?.disposeComposition()

        onDismiss()

        super.dismiss()
    }

    // 窗口添加完成后把弹窗窗口的尺寸更新为给定的宽高
    private class PopupUpdater(
        private val popupWindow: ComposePopupWindow,
        private val width: Int,
        private val height: Int
    ): Runnable {
        override fun run() {
            // The root view's params are the popup window's own WindowManager params.
            val layoutParams = popupWindow.contentView?.rootView?.layoutParams as? WindowManager.LayoutParams
            // windowToken 为空说明还没有添加到 WindowManager
            val tokenNotAdd = popupWindow.contentView?.windowToken?.let {
                // 布局参数的 token 为空时延后重试
                layoutParams?.token == null
            } ?: true

            // The updater reposts itself while the view has no window token or the params have no
            // token, so it retries until the window is added.
            if (tokenNotAdd) {
                popupWindow.contentView?.post(this)
            } else {
                // 直接更新窗口的布局参数
                layoutParams?.let {
                    it.width = width
                    it.height = height

                    // The root view is updated rather than the ComposeView because the root is
                    // what was added to WindowManager.
                    val rootView = popupWindow.contentView.rootView
                    val windowManager = rootView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    windowManager.updateViewLayout(
                        rootView,
                        it
                    )
                }
            }
        }
    }
}
