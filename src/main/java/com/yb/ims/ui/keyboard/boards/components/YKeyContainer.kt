/*
 * Draws one keyboard key as a stack of layers in a Box: a layer sized by the offset modifier, a
 * padded box styled from the key style, an optional skin image, and the caller's content on top.
 * The press state chooses between the normal and pressed background styles. The outer box scales
 * between the two styles' scale values, animated with the press or release tween. The skin image
 * sits in the unpadded outer box, so the key padding is folded into the image's offset by hand.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import com.yb.ims.components.withOffset
import com.yb.ims.theme.modifier.listPadding
import com.yb.ims.theme.style.common.YImageStyle
import com.yb.ims.theme.style.common.YKeyStyle
import com.yb.ims.theme.style.common.YTween
import com.yb.ims.theme.style.common.applyBoxStyle

@Composable
fun YKeyContainer(
    mergedKeyStyle: YKeyStyle?,
    isPressed: Boolean,
    modifier: Modifier = Modifier,
    offsetModifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    content: @Composable BoxScope.() -> Unit,
){
    // Recomputed only when the style or press state changes; a null style yields no image and no
    // box style.
    val imgStyle =  remember(mergedKeyStyle, isPressed){
        if (isPressed) {
            mergedKeyStyle?.bgHover
        }else {
            mergedKeyStyle?.bg
        }
    }
    // A missing scale counts as 1f, so a key without scale settings never grows or shrinks.
    val bgScale = mergedKeyStyle?.bg?.boxStyle?.scale ?: 1f
    val pressScale = mergedKeyStyle?.bgHover?.boxStyle?.scale ?: 1f

    // The tween follows the direction of the change: pressTween while animating toward the pressed
    // scale, releaseTween while returning.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) pressScale else bgScale,
        animationSpec = if (isPressed){
            YTween.toTweenSpec(mergedKeyStyle?.pressTween)
        }else {
            YTween.toTweenSpec(mergedKeyStyle?.releaseTween)
        },
        label = ""
    )
    // 外层按键
    Box(
        modifier = modifier.scale(scale),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = offsetModifier,
        )

        // 内层按键边距处理
        Box(
            modifier = Modifier
                .listPadding(mergedKeyStyle?.padding)
                .applyBoxStyle(
                    imgStyle?.boxStyle
                )
                .fillMaxSize()
        )

        // 背景图片
        imgStyle?.imageUrl?.let {
            val alignment = YImageStyle.toAlignment(imgStyle.imageStyle)
            // The offset math below reads index 0 as top, 1 as start, 2 as bottom and 3 as end, so
            // a padding list needs four entries.
            val padding = mergedKeyStyle?.padding ?: listOf(0f, 0f, 0f, 0f)
            // Copied into a new mutable list so that the shifts below do not write into the
            // style's own offset list.
            val utOffset: MutableList<Float> = (imgStyle.imageStyle?.offset  ?: listOf(0f, 0f)
                    ).toMutableList()

            // Start and top add padding, end and bottom subtract it, and centred axes shift by
            // half the difference. For Center with padding [10,4,6,8] and offset [0,0], x =
            // (4-8)/2 = -2 and y = (10-6)/2 = 2. Alignments not listed keep the offset unchanged.
            when(alignment) {
                // 上
                Alignment.TopStart -> {
                    utOffset[0] = utOffset[0] + padding[1]
                    utOffset[1] = utOffset[1] + padding[0]
                }
                Alignment.TopCenter -> {
                    utOffset[0] = (utOffset[0] + (padding[1] - padding[3]) / 2)
                    utOffset[1] = utOffset[1] + padding[0]
                }
                Alignment.TopEnd -> {
                    utOffset[0] = utOffset[0] - padding[3]
                    utOffset[1] = utOffset[1] + padding[0]
                }

                // 中
                Alignment.CenterStart -> {
                    utOffset[0] = utOffset[0] + padding[1]
                    utOffset[1] = (utOffset[1] + (padding[0] - padding[2]) / 2 )
                }
                Alignment.Center -> {
                    utOffset[0] = utOffset[0] + (padding[1] - padding[3]) / 2
                    utOffset[1] = (utOffset[1] + (padding[0] - padding[2]) / 2)
                }
                Alignment.CenterEnd -> {
                    utOffset[0] = utOffset[0] - padding[3]
                    utOffset[1] = (utOffset[1] + (padding[0] - padding[2]) / 2)
                }

                // 下
                Alignment.BottomStart -> {
                    utOffset[0] = utOffset[0] + padding[1]
                    utOffset[1] = utOffset[1] - padding[2]
                }
                Alignment.BottomCenter -> {
                    utOffset[0] = (utOffset[0] + (padding[1] - padding[3]) / 2)
                    utOffset[1] = utOffset[1] - padding[2]
                }
                Alignment.BottomEnd -> {
                    utOffset[0] = utOffset[0] - padding[3]
                    utOffset[1] = utOffset[1] - padding[2]
                }
            }

            // Aligned against the outer box rather than the padded one, which is why the offset
            // above carries the padding.
            YSkinImage(
                name = imgStyle.imageUrl,
                description = null,
                modifier = Modifier
                    .align(alignment)
                    .withOffset(utOffset),
                contentScale = contentScale,
            )
        }

        // 内容区域
        Box(
            modifier = Modifier.listPadding(mergedKeyStyle?.padding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn last, so the content lies above the background and image, inside the key
            // padding.
            content()
        }
    }
}
