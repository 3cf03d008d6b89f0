/*
 * Renders the 60-unit-high bar above the keyboard, switching on the view-model's
 * speech-recognition state. When `asrState` is non-null, it shows a status line and a tappable
 * microphone button that stops recording, surrounded by two pulsing rings. Otherwise it shows
 * either the composition and candidate views, or the toolbar with a logo button that opens the
 * menu page. Theme layout mode, IME status, resolved keyboard props and the current ims page are
 * all read as selector state, so any change to them recomposes the bar.
 */
package com.yb.ims.ui.bar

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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.components.YText
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.getPaddingDp
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.hooks.useLayoutModeConfig
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.bar.candidate.YBoardCandidate
import com.yb.ims.ui.bar.composition.CompositionView
import com.yb.ims.ui.imspage.toolbar.YBoardToolbar
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.boards.components.YBackground
import com.yb.ims.ui.keyboard.popup.voice.AsrState
import com.yb.ims.ui.keyboard.popup.voice.AsrStore
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable

/**
 * Shared style for the centred speech status text: size 18, using the theme colour key "textSub".
 */
val subTextStyle = YTextStyle(fontSize = 18f, color = "textSub", visible = true)

@Composable
fun YBoardBar() {
    val layoutMode = currentTheme().useSelector { it.layoutMode }
    val vm = LocalVm.current

    val imeStatus = vm.useSelector { it.imeStatus }
    val keyboardProps = vm.useSelector { it.resolveKeyboardProps }
    val asrState = vm.useSelector { it.asrState }
    val imsPage = vm.useSelector { it.imsPage }

    // 默认为竖屏布局
    var padding: Number = 0
    // 只在横屏布局或方形布局下做宽度处理
    if (layoutMode.value == "landscape" || layoutMode.value == "square") {
        // Side padding applies only to the keyboard page in landscape or square layouts. Every
        // other combination, including portrait, keeps the padding at 0, so the bar spans the full
        // width.
        if (imsPage.value == YBoardImsPage.Keyboard) {
            padding = getPaddingDp(layoutMode.value)
        }
    }
    // The raw padding number is scaled here and then applied as equal left and right padding
    // inside YBackground.
    val paddingDp = padding.scaleDp()

    val barStyle = useLayoutModeConfig { it.barStyle }

    val modifier = Modifier
        .fillMaxWidth(1f)
        .height(60f.scaleDp())
    val bg = barStyle.value?.bg

    // `ContentScale.None` draws the bar style's background at its own size rather than stretching
    // it to the bar.
    YBackground(modifier, bg, PaddingValues(horizontal = paddingDp), contentScale = ContentScale.None) {
        // Any non-null speech state takes over the whole bar; null falls back to the normal
        // input/toolbar layout below.
        if (asrState.value != null) {
            YBoardCustomBar(leftIconResId = null) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Recording shows "Listening…" and RecordingEnded shows "Converting speech to
                    // text…". Error shows the error's own message, and any other non-null state
                    // shows a network-problem message.
                    val text = when (asrState.value) {
                        is AsrState.Recording -> {
                            "听取中…"
                        }

                        is AsrState.RecordingEnded -> {
                            "语音转文字中…"
                        }

                        is AsrState.Error -> {
                            (asrState.value as AsrState.Error).errorMsg
                        }

                        else -> {
                            "网络有问题"
                        }
                    }
                    YText(
                        text,
                        subTextStyle,
                        Modifier.align(Alignment.Center)
                    )

                    // Holds the measured pixel size of the square button box. It starts at zero
                    // until `onSizeChanged` reports the real size after layout.
                    val boxSize = remember { mutableStateOf(IntSize.Zero) }
                    val density = LocalDensity.current.density // 设备像素密度
                    Box(
                        Modifier
                            .align(Alignment.CenterEnd)
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .onSizeChanged {
                                boxSize.value = it
                            }) {

                        // The rings need the box width, so they are only composed once a size has
                        // been measured. Until then, only the icon is drawn.
                        if (boxSize.value != IntSize.Zero) {
                            val initialW = 32
                            // 定义动画的总时长
                            val duration = 2000
                            // 记得加上过渡
                            val infiniteTransition = rememberInfiniteTransition()


                            // Loops from 0 to 1 over 2000 ms at constant speed, then jumps back to
                            // 0. This drives both the size and the fade of the first ring.
                            val widthRate1: Float by infiniteTransition.animateFloat(
                                // 从 0 到 1
                                initialValue = 0f,
                                targetValue = 1f,
                                // 动画定义
                                animationSpec = infiniteRepeatable(
                                    animation = tween(duration, easing = LinearEasing),
                                    repeatMode = RepeatMode.Restart
                                ),
                                label = "scale1"
                            )

                            // Same loop as the first ring but started 1000 ms (half the duration)
                            // later. The two rings stay half a cycle apart, so one is always
                            // growing while the other fades.
                            val widthRate2: Float by infiniteTransition.animateFloat(
                                // 从 0 到 1
                                initialValue = 0f,
                                targetValue = 1f,
                                // 动画定义
                                animationSpec = infiniteRepeatable(
                                    animation = tween(duration, easing = LinearEasing),
                                    repeatMode = RepeatMode.Restart,
                                    initialStartOffset = StartOffset(duration / 2)
                                ),
                                label = "scale2"
                            )

                            // The size is the scaled 32 base plus (box width in dp − dpRate × 32)
                            // × rate. The alpha is 0.6 × (1 − rate). For example, a 120 px box at
                            // density 2 is 60 dp wide. With dpRate 1 and rate 0.5, the growth term
                            // is (60 − 32) × 0.5 = 14 dp and the alpha is 0.3.
                            Box(
                                modifier = Modifier.align(Alignment.Center).background(color = YTheme.getColor("primary").copy(alpha = 0.6f * (1-widthRate1)), shape = CircleShape)
                                    .size(initialW.scaleDp()+((boxSize.value.width/density - LayoutModeInfo.current.dpRate * initialW) * widthRate1).dp)
                            )

                            // Same formula as the first ring, driven by the offset rate so its
                            // growth and fade lag by half a cycle.
                            Box(
                                modifier = Modifier.align(Alignment.Center).background(color = YTheme.getColor("primary").copy(alpha = 0.6f * (1-widthRate2)), shape = CircleShape)
                                    .size(initialW.scaleDp()+((boxSize.value.width/density - initialW * LayoutModeInfo.current.dpRate) * widthRate2).dp)
                            )

                        }

                        // The central microphone button is drawn last, so it sits on top of both
                        // rings.
                        Icon(
                            painterResource(id = com.yb.ims.R.drawable.ic_voice_assist),
                            contentDescription = null,
                            Modifier
                                .align(Alignment.Center)
                                .noRippleClickable {
                                    // Tapping the button is the only way this bar ends a
                                    // recording; it hands the view-model to AsrStore to stop it.
                                    AsrStore.stopRecording(vm)
                                }
                                .background(
                                    YTheme.getColor("primary"),
                                    shape = CircleShape
                                )
                                .size(32.dp)
                                .padding(6.dp),
                            tint = YTheme.getColor("white")
                        )

                    }

                }
            }
        } else {
            // The bar counts as inputting while text is being composed or while predictions are
            // offered.
            val isComposing = imeStatus.value.isComposing
            val isInputting = isComposing || imeStatus.value.isPredicting

            // Symbol and Num26 keyboards always show the composition/candidate area, even with no
            // active input.
            val needShowSymbols = keyboardProps.value.type == KeyboardType.Symbol || keyboardProps.value.type == KeyboardType.Num26

            // The arguments are, in order: the left-button click handler, its icon resource, 33,
            // and the primary and white theme colours.
            YBoardCustomBar(
                {
                    // Switches the shown ims page to the menu through a view-model state copy,
                    // then records a "menu" analytics event.
                    vm.update { it.copy(imsPage = YBoardImsPage.Menu) }
                    Umeng.trackEvent("menu")
                },
                if (isInputting || needShowSymbols) {
                    null
                } else {
                    com.yb.ims.R.drawable.ic_logo_mask
                },
                33,
                YTheme.getColor("primary"),
                YTheme.getColor("white")
            ) {

                // The composition text sits above the candidate list, stacked from the top-left of
                // the bar's content area.
                if (isInputting || needShowSymbols) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 显示输入内容
                        CompositionView()
                        // 显示候选词
                        YBoardCandidate()
                    }
                } else {
                    // With no input and a non-symbol keyboard, the bar shows the toolbar instead
                    // of candidates.
                    YBoardToolbar()
                }
            }
        }

    }
}
