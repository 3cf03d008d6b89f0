/*
 * Renders a photo-requirements bottom sheet for a picker scene, taking its guide entries from
 * pickerGuideMap and drawing nothing when the scene has no entry. A dimmed full-screen scrim and
 * the sheet are two separate AnimatedVisibility blocks driven by the same isVisible flag, so they
 * enter and leave together but each with its own animation. The caller owns the visibility state.
 * Tapping the scrim, pressing back or tapping the close button only invokes onDismiss, and the
 * sheet hides only once the caller sets isVisible to false.
 */
package com.caldevo.picker.component

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.caldevo.picker.R
import com.caldevo.picker.model.ImagePickerScene

// Photo guide shown for each picker scene
val pickerGuideMap: Map<ImagePickerScene, ImagePickerGuideData> = mapOf(
    ImagePickerScene.DOUBLE to ImagePickerGuideData(
        guides = listOf(
            "五官清晰" to R.drawable.ic_image_guide_1,
            "不是正面" to R.drawable.ic_image_guide_2,
            "有遮挡" to R.drawable.ic_image_guide_3,
            "背景复杂" to R.drawable.ic_image_guide_4
        )
    )
)

@Composable
fun BottomDialog(
    isVisible: Boolean,
    scene: ImagePickerScene,
    onDismiss: () -> Unit
) {
    // Only DOUBLE has an entry in the map, so for any other scene this lookup is null and the
    // whole body is skipped, including the scrim and back handling, even when isVisible is true.
    val pickerGuide = pickerGuideMap[scene]
    if (pickerGuide != null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The scrim fades in with the default spec but fades out over a 300 ms tween. Its
            // content, and with it the BackHandler, stays composed until that exit animation
            // finishes.
            AnimatedVisibility(visible = isVisible,
                enter = fadeIn(),
                exit = fadeOut(tween(300))
            ) {
                // Back presses are intercepted only while this block is composed, so system back
                // is not consumed while the sheet is fully hidden.
                BackHandler { onDismiss() }
                // A remembered interaction source combined with indication set to null lets the
                // scrim receive taps without drawing a ripple across the whole screen.
                val source = remember { MutableInteractionSource() }

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable(interactionSource = source, indication = null) { onDismiss() },
                    contentAlignment = Alignment.Center
                ) {}
            }

            // 弹窗内容
            AnimatedVisibility(
                visible = isVisible,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically { it } + fadeIn(),
                exit = slideOutVertically { it } + fadeOut()
            ) {
                // slideInVertically { it } starts the sheet offset down by its own full height, so
                // it rises from just below the bottom edge, and the exit reverses that path. The
                // background is applied before the padding, so the dark colour with its rounded
                // top corners also fills the padded area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            color = Color(0xFF202430),
                            shape = RoundedCornerShape(
                                topStart = 24.dp,
                                topEnd = 24.dp
                            )
                        )
                        .padding(horizontal = 8.dp, vertical = 8.dp)
                        .animateContentSize(), // 添加平滑高度变化动画
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The title and close button share one Box pinned to opposite top corners, so
                    // this header is as tall as the taller of the two.
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text(
                            modifier = Modifier.align(Alignment.TopStart),
                            text = "照片选择要求\uD83D\uDCF7",
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                        // The close button calls onDismiss directly, the same callback used by the
                        // scrim tap and back press.
                        IconButton(
                            modifier = Modifier.align(Alignment.TopEnd),
                            onClick = onDismiss) {
                            Icon(
                                painter = painterResource(R.drawable.ic_image_close),
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }

                    // The map entry passes only guides, so this shows whatever description
                    // ImagePickerGuideData provides for that entry.
                    Text(
                        text = pickerGuide.description,
                        fontSize = 13.sp,
                        color = Color(0xFF737373),
                        textAlign = TextAlign.Center
                    )

                    Row {
                        // Each pair is destructured into its caption and drawable id. weight(1f)
                        // gives every column an equal share of the row, so with the four DOUBLE
                        // entries each column takes a quarter of the width.
                        pickerGuide.guides.forEach { (text, drawableRes) ->
                            Column(
                                modifier = Modifier
                                    .padding(vertical = 16.dp)
                                    .weight(1f),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                // The caption doubles as the image's content description. The
                                // image is fixed at 71 dp and clipped to 8 dp rounded corners.
                                Image(
                                    painter = painterResource(drawableRes),
                                    contentDescription = text,
                                    modifier = Modifier
                                        .size(71.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                )
                                Text(
                                    text = text,
                                    color = Color(0xFF737373),
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(6.dp)
                                )
                            }
                        }
                    }

                    // Padding comes before background, so this 0.5 dp divider line is inset 16 dp
                    // from each side of the sheet.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .background(Color(0x25FFFFFF))
                            .height(0.5.dp)
                    )

                    // navigationBarsPadding keeps this notice above the system navigation bar,
                    // while the sheet background set on the Column still extends behind the bar.
                    Text(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .padding(16.dp),
                        text = "上传的照片将用于 AI 表情生成\n请确定照片拥有合法使用权或他人授权哦",
                        fontSize = 13.sp,
                        color = Color(0xFF737373),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
