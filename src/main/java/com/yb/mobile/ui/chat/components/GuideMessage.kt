/*
 * Renders two onboarding chat bubbles in Jetpack Compose and a column that stacks them. Both
 * bubbles share the same outer styling: a fixed 375dp dark square with a small top-start corner,
 * with its background drawn before the inner padding so the content sits inset. The AI bubble
 * shows a prompt, an illustration and two sample replies, each paired with a CopyIcon that is
 * given the same text. The emoji bubble writes a preference flag when it enters composition and
 * offers a button that navigates to an H5 route. Images come from drawable resources through
 * Glide's Compose GlideImage, which needs the experimental opt-in.
 */
package com.yb.mobile.ui.chat.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.chat.actions.CopyIcon
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.H5Utils

/**
 * Lays out a header line, an image card and two copyable sample replies from top to bottom, all
 * inside the shared 375dp bubble.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GuideAiMessage() {
    // Background comes before padding in the chain. The colour therefore fills the whole 375dp
    // square, while children get 375 − 22 = 353dp of width and 375 − 26 = 349dp of height.
    Box(
        modifier = Modifier
            .size(375.dp)
            .background(
                color = Color(0xFF282A3B),
                shape = RoundedCornerShape(topStart = 3.dp, topEnd = 13.dp, bottomEnd = 13.dp, bottomStart = 13.dp)
            )
            .padding(horizontal = 11.dp, vertical = 13.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The extra 2dp start inset matches the 2dp horizontal padding of the replies box
            // below, so the header, the image card and the replies share one left edge.
            Column(
                modifier = Modifier.padding(start = 2.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("👏欢迎试用蓝莓猫输入法，先来试试AI帮回", color = Color.White, fontSize = 14.sp)
                }

                Spacer(modifier = Modifier.height(11.dp))


                // The card spans the full inner width, and the 150dp image is centred in it; the
                // card's height follows the image because the Box wraps its content.
                Box(
                    modifier = Modifier.fillMaxWidth().background(
                        color = Color(0xFFEDEDFF),
                        shape = RoundedCornerShape(16.dp)
                    ), contentAlignment = Alignment.Center
                ) {
                    GlideImage(
                        model = R.drawable.guide_msg_ai,
                        contentDescription = null,
                        modifier = Modifier.size(150.dp)
                    )

                }
            }

            Spacer(modifier = Modifier.height(7.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 2.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("今天晚上吃什么?", color = Color.White, fontSize = 14.sp)
                        // CopyIcon gets exactly the displayed string, so what is copied matches
                        // the visible sample; if the text changes, both literals must change
                        // together.
                        CopyIcon("今天晚上吃什么?")
                    }

                    // 1dp divider between the two sample replies
                    Spacer(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(C.haloWhite)
                    )

                    // The divider above has its padding placed before its height, so it takes 8 +
                    // 1 + 8 = 17dp of vertical space while only the middle 1dp is painted.
                    Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("亲爱的生日快乐", color = Color.White, fontSize = 14.sp)
                        // As with the first reply, the CopyIcon argument and the Text literal must
                        // stay identical.
                        CopyIcon("亲爱的生日快乐")
                    }
                }
            }
        }
    }
}

/**
 * Uses the same outer bubble as GuideAiMessage, holding a header row with a call-to-action button
 * and an image card below.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GuideEmojiMessage() {
    // Keyed on Unit, the effect runs once each time this composable enters composition and not on
    // recomposition, so the flag is written when the bubble is shown rather than on every redraw.
    LaunchedEffect(Unit) {
        // Stores true under the key "guide_emoji_edit_shown"; any code that reads this key must
        // use the identical string.
        MainPreference.kv.encode("guide_emoji_edit_shown", true)
    }

    Box(
        modifier = Modifier
            .size(375.dp)
            .background(
                color = Color(0xFF282A3B),
                shape = RoundedCornerShape(topStart = 3.dp, topEnd = 13.dp, bottomEnd = 13.dp, bottomStart = 13.dp)
            )
            .padding(horizontal = 11.dp, vertical = 13.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("再试试表情编辑器吧", color = Color.White, fontSize = 14.sp)
                // noRippleClickable sits before the 16dp horizontal padding, so the tappable area
                // includes that padding. The button is 33dp tall and as wide as its label plus
                // 32dp.
                Box(
                    modifier = Modifier
                        .height(33.dp)
                        .background(
                            color = Color(0xFF7C5FF3),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .noRippleClickable(onClick = {
                            H5Utils.navigateToH5("/mid-edit-emoji")
                        })
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("去体验功能", color = Color.White, fontSize = 14.sp)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Here padding comes before background, so the black card is inset 2dp on each side
            // instead of filling the full width as the AI bubble's card does.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp)
                    .background(
                        shape = RoundedCornerShape(13.dp),
                        color = Color.Black
                    ),
                contentAlignment = Alignment.Center
            ) {
                GlideImage(
                    model = R.drawable.guide_msg_emoji,
                    contentDescription = null,
                    modifier = Modifier.size(150.dp)
                )
            }
        }
    }
}

/**
 * Stacks both bubbles with a 16dp gap inside 16dp padding. Their fixed heights add up to 375 + 16
 * + 375 = 766dp, plus 32dp of padding, for 798dp overall. Composing it also runs the emoji
 * bubble's flag write.
 */
@Composable
fun GuideMessageExample() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        GuideAiMessage()
        GuideEmojiMessage()
    }
}
