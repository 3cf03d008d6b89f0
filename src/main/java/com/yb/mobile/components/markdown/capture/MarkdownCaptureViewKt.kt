/*
 * Defines the shared color table and a composable that shows the markdown capture view. The table
 * is built once at class load: two groups of keyed [light, dark] pairs are merged, then each entry
 * is reduced to one Color. TempColors reads this table. The composable puts the view from
 * MarkdownCaptureViewFactory inside a scrolling Column, so content taller than the screen can be
 * scrolled.
 */
@file:JvmName("MarkdownCaptureViewKt")

package com.yb.mobile.components.markdown.capture

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.yb.mobile.utils.mergeMaps

// Each key maps to [light, dark]; only the light variant is kept.
@JvmField
val themeColors = mergeMaps(
    mutableMapOf(
        // --- 固定色 ---
        "black" to listOf(Color(0xFF000000), Color(0xFF000000)),
        "white" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        "transparent" to listOf(Color(0x00000000), Color(0x00000000)),
    ),
    mutableMapOf(
        // --- 基础色 ---
        "bg" to listOf(Color(0xFFE1E3E8), Color(0xFF323232)),
        "bgDark" to listOf(Color(0xFF323232), Color(0xFFE1E3E8)),
        "surface" to listOf(Color(0xFFFFFFFF), Color(0xFF696969)),
        "surfaceHeavy" to listOf(Color(0xFFB7BCC4), Color(0xFF404040)),
        "primary" to listOf(Color(0xFF7C5FF3), Color(0xFF7C5FF3)),
        "primaryDark" to listOf(Color(0xFF5A02DA), Color(0xFF5A02DA)),
        "success" to listOf(Color(0xFF07C160), Color(0xFF07C160)),
        "danger" to listOf(Color(0xFFE74C3C), Color(0xFFE74C3C)),
        // --- 文本色 ---
        "text" to listOf(Color(0xFF000000), Color(0xFFFEFEFE)),
        "textSub" to listOf(Color(0x73000000), Color(0x73FEFEFE)),
        "textPrimary" to listOf(Color(0xFF7C5FF3), Color(0xFFFFFFFF)),
        "textOnDark" to listOf(Color(0xFFFEFEFE), Color(0xFF000000)),
        "textOnPrimary" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        // --- 边色 ---
        "border" to listOf(Color(0xFF9C9DA2), Color(0x26FEFEFE)),
        "borderLight" to listOf(Color.Black.copy(alpha = 0.1f), Color.White.copy(alpha = 0.1f)),
        "shadow" to listOf(Color(0xFF9C9DA2), Color(0xFF000000))
    )
).mapValues { it.value[0] }

// Scrollable column hosting the markdown capture view.
@Composable
fun CustomViewCompose() {
    @Suppress("UNUSED_VARIABLE")
    val context = LocalContext.current
    // The state is remembered, so the scroll offset survives recomposition instead of jumping back
    // to the top.
    val scrollState = rememberScrollState()
    // Because the column scrolls, its child is measured without a height limit. That is why the
    // factory gives the view a wrap-content height.
    Column(modifier = Modifier.verticalScroll(scrollState)) {
        // AndroidView runs the factory only when it first creates the view. No update lambda is
        // given, so later recompositions leave the view unchanged.
        AndroidView(factory = MarkdownCaptureViewFactory)
    }
}
