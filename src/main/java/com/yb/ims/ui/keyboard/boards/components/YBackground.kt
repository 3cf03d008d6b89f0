/*
 * Draws a styled background with an optional image and places the caller's content on top of it,
 * inside padding. The outer box takes the caller's modifier for size and placement, and the inner
 * box fills it with bgStyle's box style. Inside the inner box the image is laid out before the
 * content box, so Box stacking draws the content above the image. Insets padding is used only when
 * insetsPaddingType is non-null and is limited to the bottom edge, and a null innerPadding becomes
 * zero padding.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.yb.ims.components.withOffset
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.theme.style.common.YImageStyle
import com.yb.ims.theme.style.common.applyBoxStyle
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import androidx.compose.foundation.layout.PaddingValues

@Composable
fun YBackground(
    modifier: Modifier = Modifier,
    bgStyle: YBoxStyleWithImage? = null,
    innerPadding: PaddingValues? = null,
    insetsPaddingType: Int? = null,
    insetsMinPaddingValues: PaddingValues? = null,
    contentScale: ContentScale = ContentScale.Crop,
    content: (@Composable BoxScope.() -> Unit)
){
    Box(
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scale(1f)
                .applyBoxStyle(bgStyle?.boxStyle)
        ) {
            // Inside apply, this is the image URL. If bgStyle or its imageUrl is null, no image is
            // drawn and only the styled box remains.
            bgStyle?.imageUrl?.apply {
                // The image's alignment inside the full-size box comes from bgStyle.imageStyle,
                // and withOffset then adds that style's offset.
                val imageModifier = Modifier.align(YImageStyle.toAlignment(bgStyle.imageStyle))
                YSkinImage(
                    this,
                    null,
                    imageModifier.withOffset(bgStyle.imageStyle?.offset),
                    null,
                    contentScale
                )
            }

            // Optional insets padding, then the inner padding, applied to the content box
            Box(
                modifier = (if (insetsPaddingType != null) Modifier
                    .insetsPadding(insetsPaddingType, insetsMinPaddingValues, PaddingFilter.bottomOnly)
                else Modifier)
                    .padding(innerPadding ?: PaddingValues(0.dp))
                    .fillMaxSize()
            ) {
                // Content runs in the BoxScope of the padded, full-size box, so its align calls
                // are relative to the padded area.
                content()
            }
        }
    }
}
