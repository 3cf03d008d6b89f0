/*
 * Renders a debug panel in the input method's board area, drawn at the bottom of a transparent
 * full-screen layer whose click switches the page state back to the keyboard. The panel shows the
 * current editor info as JSON and several navigation-bar and inset readings side by side. It also
 * has a click that throws to crash the app, an input test component, and a sample dialog driven by
 * a remembered flag. Every reading is recomputed from resources and utility calls on each
 * recomposition.
 */
package com.yb.ims.ui.imspage.debug

import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.BarUtils
import com.yb.ims.components.test.InputViewTest
import com.yb.ims.core.YIMS
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.helper.editorinfo.YEditorInfo
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.bottomInsetsPadding
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

/**
 * Modifier order matters here. The clickable sits on the full-size layer before wrapContentHeight
 * pins the content to the bottom. The white area's empty tap detector consumes taps inside the
 * panel, so they don't switch the page. Height is the scaled keyboard design height plus 60, plus
 * the navigation bar in dp, which is then taken back as bottom padding.
 */
@Composable
@Preview
fun DebugPage(modifier: Modifier = Modifier) {
    val view = LocalView.current
    val model = LocalVm.current
    val context = LocalContext.current
    val scroll = rememberScrollState()
    // BarUtils gives pixels, and dividing by density converts to dp, for example 126 px at density
    // 3.0 gives 42 dp.
    val barHeight = BarUtils.getNavBarHeight() / context.resources.displayMetrics.density
    val currentStatusBarHeight = bottomInsetsPadding().calculateBottomPadding()

    // Tapping outside the debug panel returns to the keyboard page
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Transparent, RectangleShape)
            .clickable {
                // copy changes only imsPage and keeps every other state field.
                model.updateState { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
            .wrapContentHeight(Alignment.Bottom)
            .height(scaleDp(LayoutModeInfo.current.keyboardDesignHeight + 60).value.dp + barHeight.dp)
            .padding(bottom = barHeight.dp)
            .background(Color.White, RectangleShape)
            .pointerInput(Unit) { detectTapGestures(onTap = {}) }
            .verticalScroll(scroll)
    ) {

        // Stays empty when there is no service instance or no current editor info, so the Text
        // below then shows nothing.
        var json = ""
        YIMS.instance?.let {
            it.currentInputEditorInfo?.let { info ->
                json = yJson.encodeToString(YEditorInfo.serializer(), YEditorInfo(info))
            }
        }
        Text(
            json, style = TextStyle(
                color = YTheme.getColor("text")
            )
        )
        Row {
            Text(
                "安全区适配", style = TextStyle(
                    color = YTheme.getColor("text"),
                    fontSize = 18.sp
                )
            )
        }
        var navBarHeight2: Number = 0
        // getIdentifier returns 0 when the dimen is missing, so navBarHeight2 then stays 0.
        context.resources.getIdentifier("navigation_bar_height", "dimen", "android").let {
            if (it > 0) {
                val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
                val hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)
                // Only devices with neither a permanent menu key nor a hardware home key get a
                // value; others keep 0 even when the dimen exists.
                if (!(hasMenuKey || hasHomeKey)) {
                    // Pixel size divided by density gives dp as a Float.
                    navBarHeight2 =
                        context.resources.getDimensionPixelSize(it) / context.resources.displayMetrics.density
                }
            }
        }

        // mapOf keeps insertion order, so the lines appear in this order. Each value is printed
        // through its toString, so the Float, Dp, Int and Number readings show in their default
        // formats.
        mapOf<String, Any>(
            "dpi" to context.resources.displayMetrics.density,
            "当前线上高度(dp)" to
                    currentStatusBarHeight,
            "getNavBarHeight(px)" to BarUtils.getNavBarHeight(),
            "barheight" to barHeight,
            "导航栏高度 2" to navBarHeight2,
        ).forEach { (label, value) ->
            Text(
                "$label: $value"
            )
        }
        Text("触发闪退", modifier = Modifier.clickable {
            // The exception escapes the click handler uncaught, which is what makes this entry
            // crash the app.
            throw Exception("触发闪退")
        })

        InputViewTest()
        // 添加弹窗部分
        val openDialog = remember { mutableStateOf(false) }

        // The flag is held with remember, so it survives recomposition and the dialog stays shown
        // until one of its exits clears it.
        Text("点击显示对话框", modifier = Modifier.padding(16.dp).clickable {
            openDialog.value = true
        }, style = TextStyle(
            color = YTheme.getColor("text"),
            fontSize = 18.sp
        ))

        // Dismissing from outside or back, confirming and cancelling all just reset the flag;
        // neither button does anything else.
        if (openDialog.value) {
            AlertDialog(
                onDismissRequest = { openDialog.value = false },
                confirmButton = {
                    Text("确定", modifier = Modifier.padding(8.dp).clickable {
                        openDialog.value = false
                    })
                },
                dismissButton = {
                    Text("取消", modifier = Modifier.padding(8.dp).clickable {
                        openDialog.value = false
                    })
                },
                title = {
                    Text("提示")
                },
                text = {
                    Text("对话框内容")
                }
            )
        }
    }
}
