/*
 * Draws a keyboard segment as two stacked layers inside one Box. The first layer fills the whole
 * area; it carries the segment's box style and shows the first of its image URLs through
 * YSkinImage. The caller's content is drawn over it inside the optional inner padding.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.yb.ims.theme.style.common.YKeySegmentStyle
import com.yb.ims.theme.style.common.applyBoxStyle
import com.yb.ims.ui.LocalVm

@Composable
fun YSegmentBox(
    modifier: Modifier = Modifier,
    bgStyle: YKeySegmentStyle? = null,
    innerPadding: PaddingValues? = null,
    contentScale: ContentScale = ContentScale.Crop,
    content: @Composable BoxScope.() -> Unit,
) {
    val bkModifier: Modifier = Modifier

    val vm = LocalVm.current
    val st = bgStyle?.boxStyle

    Box(modifier = modifier) { // Box-修饰作用域 开始
        // Drawn first, so it sits under the content; a null bgStyle passes a null style to
        // applyBoxStyle and shows no image.
        Box(modifier = bkModifier
            .fillMaxSize()
            .scale(1f)
            .applyBoxStyle(st)
        ) { // Box-无边
            // Only the first URL is used; a null style, a null list or an empty list draws no
            // image.
            bgStyle?.imageUrls?.firstOrNull()?.also { url ->
                YSkinImage(url, null, contentScale = contentScale)
            }
        } // Box-无边结束
        // Null padding falls back to zero, so the content then covers the same area as the
        // background layer.
        Box(modifier = Modifier.padding(innerPadding ?: PaddingValues(0.dp)).fillMaxSize()) {
            content()
        } // Box-内边距作用域 结束
    } // Box-修饰作用域 结束
}
