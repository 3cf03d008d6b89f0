/*
 * Draws one chat message row in Compose and picks its look from the fields of a Message. ChatLine
 * checks the fields in a fixed order: a custom render lambda first, then an image, then a user
 * text bubble, then a plain AI bubble for messages that are not async. Async messages fall through
 * to ThinkProgress. ImageLine and AiMessage use the activity-scoped MobileViewModel, so a tap can
 * open an image preview or send a new chat message. ThoughtHint shows a thinking or finished label
 * with the elapsed seconds, timed from its first composition until result text first appears.
 */
package com.yb.mobile.ui.chat

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.yb.mobile.R
import com.yb.mobile.components.AnimImage
import com.yb.mobile.data.Message
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.chat.actions.CopyIcon
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun ChatLine(message: Message, showCopy: Boolean = false, finished: Boolean=false, showButtons: Boolean = true) {
    Box(Modifier.fillMaxWidth()) {
        // The order of the branches decides overlaps: a message with both render and image uses
        // render, and a user message with an image shows as ImageLine, not as a text bubble.
        when {
            message.render != null -> {
                message.render.invoke()
            }

            message.image != null -> {
                ImageLine(message)
            }

            message.isFromUser -> {
                MyMessage(message, showCopy)
            }

            // Async AI messages go to ThinkProgress, and a null input is passed on as an empty
            // string.
            !message.async -> {
                AiMessage(message)
            }

            else -> ThinkProgress(
                message.input ?: "",
                message.thinkText,
                message.text,
                finished = finished,
                showButtons = showButtons
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun BoxScope.ImageLine(message: Message) {
    // The view model is scoped to the activity, so every line shares one instance; the cast throws
    // if the composition's context is not a ComponentActivity.
    val model = viewModel<MobileViewModel>(viewModelStoreOwner = LocalContext.current as ComponentActivity)
    GlideImage(
        message.image,
        "",
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .size(100.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable {
                // The !! depends on ChatLine calling ImageLine only when image is non-null; the
                // click writes a fresh ChatUiState into the shared state.
                model.chatUiMutable.value = ChatUiState(true, emojiUrl = message.image!!)
            },
        contentScale = ContentScale.Crop
    )
}

@Composable
fun BoxScope.AiMessage(message: Message,) {
    val model = viewModel<MobileViewModel>(viewModelStoreOwner = LocalContext.current as ComponentActivity)

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The square top-start corner forms the bubble's tail on the left, and MyMessage mirrors
        // this with a square bottom-end corner.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(0.dp, 13.dp, 13.dp, 13.dp))
                .background(C.tealBlue)
                .padding(Constants.bubblePadding.dp, Constants.bubblePadding.dp)
                .noRippleClickable { message.clickAction?.invoke() },
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                message.text,
                color = Color.White,
                fontSize = 15.sp,
                maxLines = 100
            )
            // 扩展区
            message?.expandedList.orEmpty().forEach { s ->
                Spacer(Modifier.padding(top = 8.dp).fillMaxWidth().height(1.dp).background(C.haloWhite))
                // A tap sends the item text as a new chat message only when expandedClickSend is
                // set; otherwise the row's click does nothing.
                Row(Modifier.clickable { if(message.expandedClickSend) {
                    model.appendChatMessage(s)
                } }.padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painterResource(R.drawable.ic_dot_purple), null)
                    Text(
                        s,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 6.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                    // A copy icon is added to each expanded item only when expandedClickCopy is
                    // set.
                    if (message.expandedClickCopy)
                        CopyIcon(s)
                }
            }
        }

    }
}

@Composable
fun BoxScope.MyMessage(message: Message, showCopy: Boolean = false) {
    // The row is aligned to the end, so the optional copy icon sits to the left of the user's
    // bubble.
    Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically) {
        if (showCopy)
            CopyIcon(message.text)
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(13.dp, 13.dp, 0.dp, 13.dp))
                .widthIn(50.dp, 275.dp)
                .background(C.primaryBlueAlt)
                .padding(Constants.bubblePadding.dp, Constants.bubblePaddingVertical.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                message.text,
                color = Color.White,
                fontSize = 15.sp,
                maxLines = 10
            )
        }
    }
}

@Composable
@Preview
fun ThoughtHint(finished: Boolean = false, resultText: String? = null, image: String? = null, modifier: Modifier = Modifier) {
    // The remembered value fixes the start time at first composition and keeps it across
    // recompositions.
    val mountTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val finishedTime = remember { mutableStateOf(0L) }
    // The effect reruns whenever finished or resultText changes; finished is read only as a key,
    // so it triggers a rerun but does not change the outcome.
    LaunchedEffect(finished, resultText) {
        when {
            // Only the first non-empty result stamps the finish time; later text updates leave it
            // alone because finishedTime is no longer 0.
            !resultText.isNullOrEmpty() && finishedTime.value == 0L -> finishedTime.value = System.currentTimeMillis()
            finishedTime.value != 0L -> {
                // If the result is cleared after finishing, both timestamps reset, so the hint
                // starts counting again from now.
                if (resultText.isNullOrEmpty()) {
                    finishedTime.value = 0L
                    mountTime.longValue = System.currentTimeMillis()
                }
            }
        }
    }

    // Integer division truncates, so a mount at 1000 ms and a finish at 3500 ms gives 2500 / 1000
    // = 2, shown as "用时 2s"; anything under one second leaves the duration out.
    val text = if (finishedTime.value > 0L) if (((finishedTime.value - mountTime.longValue) / 1000).toString() == "0") "已完成思考" else "已完成思考（用时 ${(finishedTime.value - mountTime.longValue) / 1000}s）"
    else "正在思考…"

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The static cover shows once finished and the animated one while thinking.
        AnimImage(if (finishedTime.value > 0L) R.drawable.ic_sheep_cover else R.drawable.ic_sheep_cover_anim, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        androidx.compose.material.Text(text, style = T.mutedCaption)
    }
}
