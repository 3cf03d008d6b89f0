/*
 * Draws a container whose outer box takes the caller's modifier. Inside it, a full-size box
 * applies the segment's box style and draws the style's first image behind everything else. The
 * content then goes in a padded full-size box on top. The image is drawn before the content box,
 * so the content appears above the background.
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
import com.yb.ims.ui.LocalYBoardViewModel

/**
 * 带背景样式与背景图的容器，内容绘制在内边距之内
 */
@Composable
fun YSegmentBox(
    modifier: Modifier = Modifier,
    bgStyle: YKeySegmentStyle? = null,
    innerPadding: PaddingValues? = null,
    contentScale: ContentScale = ContentScale.Crop,
    content: @Composable BoxScope.() -> Unit,
) {
    val viewModel = LocalYBoardViewModel.current
    Box(
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scale(1f)
                .applyBoxStyle(bgStyle?.boxStyle)
        ) {
            // Only the first image URL is used. A null style or an empty URL list draws no
            // background image.
            bgStyle?.imageUrls?.firstOrNull()?.let {
                YSkinImage(name = it, description = null, contentScale = contentScale)
            }
            Box(
                modifier = Modifier
                    .padding(innerPadding ?: PaddingValues(0.dp))
                    .fillMaxSize()
            ) {
                // The content gets this padded box as its receiver, so its alignment works within
                // the padded area.
                content.invoke(this)
            }
        }
    }
}
