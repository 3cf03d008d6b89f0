/*
 * Draws a full-width bar of height scaleDp(60f) that either pairs a circular back button with
 * caller-supplied content or shows only that content, plus a preview that fills it with a
 * voice-input status line and a pulsing microphone button. Callers pass onBack, which runs on each
 * tap of the button, and a customIcons slot lambda. Background and tint parameters fall back to
 * theme colours from YTheme.color when left null. The preview measures its square slot once, then
 * uses that size to grow two looping rings out from the microphone icon.
 */
package com.yb.ims.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.bar.subTextStyle
import com.yb.ims.ui.keyboard.popup.voice.AsrState
import com.yb.mobile.ui.base.noRippleClickable

// 自定义状态栏
@Composable
fun YBoardCustomBar(
    onBack: () -> Unit = {  },
    leftIconResId: Int? = R.drawable.ic_left_40,
    leftIconSize: Int = 20,
    leftIconBackground: Color? = null,
    leftIconTint: Color? = null,
    customIcons: @Composable () -> Unit = lambda@{ }
) {
    // The outer Box fixes the bar's height, so both branches below lay out inside the same
    // scaleDp(60f) strip.
    Box(
        modifier = Modifier.fillMaxWidth().height(scaleDp(60f))
    ) {
        // A null resource id removes the whole button row, including its side padding, rather than
        // only hiding the icon.
        if(leftIconResId != null){
            // fillMaxSize with CenterVertically keeps the button and the custom content vertically
            // centred within the bar's height.
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 使用指定的图标
                Box(
                    modifier = Modifier
                        .padding(start = scaleDp(12))
                        .size(scaleDp(33))
                        .clip(CircleShape)
                        .background(leftIconBackground ?: YTheme.color("surface"))
                        .noRippleClickable {
                            // The tap handler passes straight to onBack; with the default empty
                            // lambda the button shows but does nothing.
                            onBack()
                        }
                ) {
                    // An explicit leftIconTint overrides the theme's iconBar colour; null keeps
                    // the theme colour.
                    val vectorTint = leftIconTint ?: YTheme.color("iconBar")
                    Icon(
                        painter = painterResource(id = leftIconResId),
                        contentDescription = "back to menu",
                        modifier = Modifier
                            .size(scaleDp(leftIconSize))
                            .align(Alignment.Center), // 确保图标在 Box 中居中
                        tint = vectorTint
                        )
                }
                // weight(1f) gives this Row the width left after the button, so custom content is
                // centred in that remainder and not across the full bar.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The slot is invoked inside a RowScope here, so its children line up
                    // horizontally next to the button.
                    customIcons.invoke()
                }
            }
        } else {
            // Without the button, custom content is placed directly in the outer Box and fills or
            // positions itself against the whole bar.
            customIcons.invoke()
        }
    }
}

/**
 * The preview passes a null icon id, so it exercises only the branch with no back button.
 */
@Composable
fun YBoardCustomBarPreview() {
    // The state is fixed to Recording, so the when below always takes its first branch in this
    // preview.
    val asrState: AsrState = AsrState.Recording
    YPreview {
        // 预览内容
        Box(
            modifier = Modifier.wrapContentSize().background(YTheme.color("bg")),
        ) {
            // The custom content fills the bar, centring the status text and pinning the
            // microphone button to the right edge.
            YBoardCustomBar (
                leftIconResId = null,
                customIcons = {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The Error branch reads errorMsg through the smart cast from the is
                        // check; any state not listed falls to the else text.
                        val text = when (asrState) {
                            is AsrState.Recording -> "听取中…"
                            is AsrState.RecordingEnded -> "语音转文字中…"
                            is AsrState.Error -> asrState.errorMsg
                            else -> "网络有问题"
                        }
                        YText(text, subTextStyle, Modifier.align(Alignment.Center))
                        // boxSize starts as IntSize.Zero and is set by onSizeChanged after the
                        // first layout, which recomposes and lets the rings draw.
                        var boxSize by remember { mutableStateOf(IntSize.Zero) }
                        // Dividing the measured pixel width by density converts it to dp for the
                        // ring size arithmetic below.
                        val density = LocalDensity.current.density
                        // fillMaxHeight with aspectRatio(1f) makes a square slot whose side equals
                        // the bar's height.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .onSizeChanged { boxSize = it }
                        ) {
                            // 尺寸测量完成后再显示扩散动画
                            if (boxSize != IntSize.Zero) {
                                // Both rings share one transition, so they run on the same clock
                                // and stay in step with each other.
                                val infiniteTransition = rememberInfiniteTransition()
                                // scale1 rises linearly from 0 to 1 over 2000 ms, then jumps back
                                // to 0 and repeats.
                                val scale1 by infiniteTransition.animateFloat(
                                    initialValue = 0f,
                                    targetValue = 1f,
                                    animationSpec = infiniteRepeatable(
                                        animation = tween(durationMillis = 2000, easing = LinearEasing),
                                        repeatMode = RepeatMode.Restart,
                                        initialStartOffset = StartOffset(0)
                                    ),
                                    label = "scale1"
                                )
                                // The 1000 ms start offset puts scale2 half a 2000 ms cycle behind
                                // scale1, so one ring is half grown when the other starts again.
                                val scale2 by infiniteTransition.animateFloat(
                                    initialValue = 0f,
                                    targetValue = 1f,
                                    animationSpec = infiniteRepeatable(
                                        animation = tween(durationMillis = 2000, easing = LinearEasing),
                                        repeatMode = RepeatMode.Restart,
                                        initialStartOffset = StartOffset(1000)
                                    ),
                                    label = "scale2"
                                )
                                // The alpha is (1 - scale) * 0.6, so a ring is 0.6 opaque at scale
                                // 0, 0.3 at scale 0.5 and invisible at scale 1. Its extra size is
                                // (slot width in dp minus dpRate * 32) times the scale; for a 60
                                // dp slot with dpRate 1, at scale 0.5 that adds 14 dp to
                                // scaleDp(32).
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .background(
                                            YTheme.color("primary").copy(alpha = (1f - scale1) * 0.6f),
                                            CircleShape
                                        )
                                        .size(
                                            scaleDp(32) +
                                                ((boxSize.width / density - LayoutModeInfo.current.dpRate * 32) * scale1).dp
                                        )
                                )
                                // This ring uses the same formula driven by scale2; the product 32
                                // * dpRate is the same value as in the first ring.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .background(
                                            YTheme.color("primary").copy(alpha = (1f - scale2) * 0.6f),
                                            CircleShape
                                        )
                                        .size(
                                            scaleDp(32) +
                                                ((boxSize.width / density - 32 * LayoutModeInfo.current.dpRate) * scale2).dp
                                        )
                                )
                            }
                            // The icon comes last in the Box, so it draws above both rings. It
                            // takes a scaleDp(32) circular primary background, and
                            // padding(scaleDp(6)) then insets the glyph inside that circle.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_voice_assist),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .noRippleClickable { }
                                    .background(YTheme.color("primary"), CircleShape)
                                    .size(scaleDp(32))
                                    .padding(scaleDp(6)),
                                tint = YTheme.color("white")
                            )
                        }
                    }
                }
            )
        }
    }
}
