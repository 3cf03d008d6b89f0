/*
 * Shows Compose content in a full-screen, focusable PopupWindow over an activity and returns a
 * function that closes it. showTopPopup builds the popup and its ComposeView, then posts the show
 * to the activity's decor view. After showing, findDecorView reads the popup's private decor view
 * by reflection, so the activity can be set as its lifecycle, ViewModel, saved-state and
 * back-press owner. The same dismiss lambda goes to the content and to the caller, and the
 * caller's onDismiss runs whenever the popup closes.
 */
package com.yb.mobile.utils.compose

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.activity.ComponentActivity
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import timber.log.Timber

// 通过反射获取 PopupWindow 的 decorView
@SuppressLint("DiscouragedPrivateApi")
fun findDecorView(window: PopupWindow): View? {
    // Returns null when the field is missing or unreadable, and the caller then skips setting the
    // view-tree owners.
    try {
        val field = PopupWindow::class.java.getDeclaredField("mDecorView")
        field.isAccessible = true
        val decorView = field.get(window) as View?
        Timber.i("✅ 获取 decorView 成功, $decorView")
        return decorView
    } catch (e: Exception) {
        Timber.i(e)
        e.printStackTrace()
    }
    return null
}

fun ComponentActivity.showTopPopup(
    gravity: Int = Gravity.CENTER,
    onDismiss: () -> Unit = {},
    content: @Composable (dismiss: () -> Unit) -> Unit
): () -> Unit {
    val popupWindow = PopupWindow(this).apply {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // PopupWindow.dismiss fires the dismiss listener, so onDismiss runs whether the content or the
    // caller closes the popup.
    val dismissAction = { popupWindow.dismiss() }

    // 设置 PopupWindow 的 onDismiss 回调，确保回调触发
    popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            onDismiss.invoke()
        }
    })

    // 创建 ComposeView 并设置内容
    val composeView = ComposeView(this).apply {
        setContent {
            content(dismissAction)
        }
    }

    popupWindow.contentView = composeView

    // 显示 PopupWindow
    window.decorView.post(object : Runnable
    {
        // The owners are set only after showAtLocation, since the popup's decor view is created
        // when it is shown.
        override fun run() {
            // 显示 PopupWindow
            popupWindow.showAtLocation(
                this@showTopPopup.window.decorView,
                gravity,
                0,
                0
            )

            // 通过反射获取 decorView 并设置 LifecycleOwner 等，确保 Compose 正常工作
            val decorView = findDecorView(popupWindow)
            decorView?.apply {
                setViewTreeLifecycleOwner(this@showTopPopup)
                setViewTreeViewModelStoreOwner(this@showTopPopup)
                setViewTreeSavedStateRegistryOwner(this@showTopPopup)
                setViewTreeOnBackPressedDispatcherOwner(this@showTopPopup)
            }
        }
    })

    return dismissAction
}
