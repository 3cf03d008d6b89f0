/*
 * Compose modifiers that size and paint the keyboard area. keyboardSize takes its height from
 * computeKeyboardHeight, which is the scaled design height for the current layout mode plus the
 * bottom inset padding. keyboardBackground fills the width with the theme colour called name. Its
 * height is the scaled design width for the mode plus 60, with the bottom inset added on top. It
 * also asks YIMS to recolour the navigation bar.
 */
package com.yb.ims.theme.modifier

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.keyboardDesignWidthByMode
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.util.compose.modifiers.bottomInsetsPadding

/**
 * 计算键盘的 高度 = 设计稿高度 + 底部导航栏高度 + 键盘边距高度
 */
@Composable
fun computeKeyboardHeight() = scaleDp(LayoutModeInfo.current.keyboardDesignHeight) + bottomInsetsPadding(paddingValues = defaultPadding).calculateBottomPadding()

/**
 * 设置键盘背景
 */
@SuppressLint("RememberReturnType")
@Composable
fun Modifier.keyboardBackground(name: String = "bg", applyNavigationBarColor: Boolean = true): Modifier {
    val bottomInsetsPadding = bottomInsetsPadding(paddingValues = defaultPadding).calculateBottomPadding()

    // remember runs this block on first composition and again only when name or
    // applyNavigationBarColor changes, so recompositions do not repeat the navigation bar update.
    remember(name, applyNavigationBarColor) {
        // 更新导航栏颜色
        if (name != "transparent" && applyNavigationBarColor) {
            YIMS.getInstance().updateNavigationBarColor(name)
        }
    }

    val layoutInfo = LayoutModeInfo.current
    val layoutMode = layoutInfo.layoutMode
    // The !! throws if the current layoutMode has no entry in keyboardDesignWidthByMode. For a
    // design width of 360, the height becomes scaleDp(420) plus the inset.
    val width = keyboardDesignWidthByMode[layoutMode]!! + 60
    val height = if (layoutMode == "landscape") {
        0f
    } else {
        0f
    }
    // 设置键盘宽高
    return this
        .background(YTheme.getColor(name), shape = RectangleShape)
        .fillMaxWidth()
        .height(scaleDp(width + height) + bottomInsetsPadding)
}

/**
 * 设置键盘尺寸
 */
@Composable
fun Modifier.keyboardSize(): Modifier {
    // Unlike keyboardBackground, this height uses the design height from LayoutModeInfo.
    return this
        .fillMaxWidth()
        .height(computeKeyboardHeight())
}
