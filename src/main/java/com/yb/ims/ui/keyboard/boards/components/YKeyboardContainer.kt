/*
 * Wraps a keyboard board in a themed background and hands the resolved mode config and a caps flag
 * to the caller's content. The config comes from the layout-mode hook through the mapper, with any
 * global board background merged under the board's own background. Pin images are drawn over the
 * content, and a blocking layer sits on top until the Rime engine reports startup done.
 */
package com.yb.ims.ui.keyboard.boards.components

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yb.ims.core.CapsMode
import com.yb.ims.core.YBoardState
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.Rime
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.hooks.useLayoutModeConfig
import com.yb.ims.theme.modifier.keyboardSize
import com.yb.ims.theme.skin.YKeyboardConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.ui.LocalVm
import com.yb.mobile.ui.base.noRippleClickable

@SuppressLint("RememberReturnType")
@Composable
fun YKeyboardContainer(
    keyboardConfigMapper:(YKeyboardConfig?)->YKeyboardModeConfig?,
    innerPadding: PaddingValues = PaddingValues(start = 1.5f.scaleDp, end = 1.5f.scaleDp),
    content: @Composable (config:YKeyboardModeConfig?,metaState:State<Int>)->Unit
) {
    val vm = LocalVm.current
    // Yields 1 while caps mode is TempUpper or Upper and 0 otherwise, passed down as State so
    // readers see each change.
    val metaState = vm.useSelector<Int> { s->
        when(s.capsMode){
            CapsMode.TempUpper,CapsMode.Upper->1
            else->0
        }
    }
    val boardConfig = useLayoutModeConfig<YKeyboardModeConfig?>{ ptbMode->
        val theConfig = keyboardConfigMapper(ptbMode.keyboardStyle)
        // 如果存在全局背景配置，则以全局背景为基础合并
        val globalBoardBg = ptbMode.keyboardStyle?.globalBoardBg?.let { gbb->
            // 如果 theConfig.bg 存在，则合并 gbb 和 theConfig.bg，否则保持 globalBoardBg 不变
            if (theConfig?.bg != null) gbb.merge(theConfig.bg) else gbb
        }
        // With a global background, it is merged with the board's bg when that exists, or used
        // alone when not; without one, the board's bg stays. A null mapper result gives a null
        // config.
        theConfig?.copy(bg = globalBoardBg ?: theConfig?.bg)
    }
    val pins = boardConfig.value?.pins ?: emptyList()
    // Rime 引擎实例状态
    val rimeInstanceState = Rime.mInstanceState.collectAsState()
    // Keyed on the background color, so the navigation bar update reruns only when that color
    // changes; "bg" is passed when none is set.
    remember(boardConfig.value?.bg?.boxStyle?.bgColor) {
        YIMS.getInstance().updateNavigationBarColor(boardConfig.value?.bg?.boxStyle?.bgColor ?: "bg")
    }
    YBackground(
        modifier = Modifier.keyboardSize(),
        bgStyle = boardConfig.value?.bg,
        innerPadding = innerPadding,
        insetsPaddingType = 2,
        insetsMinPaddingValues = defaultPadding,
    ) {
        // 渲染传入内容
        content(boardConfig.value,metaState)

        // 渲染浮动别针（overlay，不影响上面的正常排版）
        pins.forEach { pin ->
            if (!pin.url.isNullOrEmpty()) {
                // Pins whose url is null or empty are skipped; the scaled x/y offsets are measured
                // from the top-start corner.
                YSkinImage(
                    name = pin.url,
                    description = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset(x = pin.x.scaleDp, y = pin.y.scaleDp)
                )
            }
        }

        // 引擎实例未建好前：盖一层全屏阻挡层吞掉点击
        if (rimeInstanceState.value != Rime.RimeInstanceState.STARTUP_DONE) {
            // Drawn last, so it covers everything, and its empty click handler swallows taps while
            // the engine is not STARTUP_DONE.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable {}
            )
        }
    }
}
