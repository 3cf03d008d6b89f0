/*
 * Renders the chat input bar and a fading stack of the user's latest messages. ChatBar keeps one
 * saved flag that picks TextBar or VoiceBar, and each bar flips the flag back through its
 * onModeClick callback. RecentChats reads the view model's message flow and hands up to three user
 * messages to ChatLineRecent, which draws an image thumbnail or a text bubble with a given
 * opacity. Tapping a thumbnail writes a new ChatUiState into the activity-scoped view model.
 */
package com.yb.mobile.ui.chat

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.yb.mobile.data.Message
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun ChatBar(viewModel: MobileViewModel, modifier: Modifier) {
    Column(
        modifier = modifier
    ) {
        // Saveable, so the chosen mode survives configuration changes; it starts in text mode.
        var textMode by rememberSaveable { mutableStateOf(true) }

        if (textMode) {
            // The mode is flipped before the permission check, so VoiceBar appears even while the
            // permission dialog is open or after the user denies it.
            TextBar(viewModel, showKeyboard = true, onModeClick = {
                textMode = false
                // Voice input needs the microphone permission
                val activity = ActivityUtils.getTopActivity()
                if (ContextCompat.checkSelfPermission(
                        activity,
                        android.Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The request is asynchronous and uses request code 1; its result is not
                    // awaited here.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(android.Manifest.permission.RECORD_AUDIO),
                        1
                    )
                }
            })
        } else {
            VoiceBar(viewModel, onModeClick = {
                textMode = true
            })
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChatLineRecent(message: Message, alpha: Float = 1.0f) {
    // Scoping to the activity gives every line the same view model as the screen; this requires
    // LocalContext to be a ComponentActivity, or the cast throws.
    val viewModel = viewModel<MobileViewModel>(LocalContext.current as ComponentActivity)
    Column(
        modifier = Modifier
            .graphicsLayer { this.alpha = alpha }
            .fillMaxWidth()
            .padding(start = 60.dp, end = Constants.padding, bottom = Constants.padding)
    ) {
        // A message with an image shows only the thumbnail, never its text.
        if (message.image != null) {
            GlideImage(
                model = message.image,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.End)
                    .size(60.dp)
                    .clip(RoundedCornerShape(6))
                    .clickable {
                        // Non-null assertion relies on the image != null check above, captured
                        // from the same message.
                        viewModel.chatUiMutable.value =
                            ChatUiState(true, message.image!!)
                    },
            )
        } else {
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .clip(RoundedCornerShape(20))
                    .height(40.dp)
                    .background(C.blueTint)
                    .padding(horizontal = Constants.padding, vertical = Constants.verticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Scrolls sideways inside the 40dp-high bubble, so long text can be reached rather
                // than only cut off.
                Text(
                    text = message.text,
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 10
                )
            }
        }
    }
}

@Composable
fun RecentChats(viewModel: MobileViewModel) {
    // Only the last six messages of any sender are scanned, so fewer than three may remain: e.g.
    // six messages with two from the user give two lines. The result is newest-first.
    val recentUserMessages = viewModel.chatMessages.collectAsState().value.takeLast(6).filter { it.isFromUser }.reversed()
    //峰值是倒数第一私信
    //接下来是 倒数二 倒数三
    val size = recentUserMessages.size
    // Drawn oldest first: index 2 at 0.2, index 1 at 0.4, newest at 0.9, so the newest comes last
    // in the parent layout.
    if (size > 2) {
        ChatLineRecent(message = recentUserMessages[2], 0.2f)
    }
    if (size > 1) {
        ChatLineRecent(message = recentUserMessages[1], 0.4f)
    }
    if (size > 0) {
        ChatLineRecent(message = recentUserMessages[0], 0.9f)
    }
}
