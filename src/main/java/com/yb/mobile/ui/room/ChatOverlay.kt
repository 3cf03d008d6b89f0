/*
 * Overlays a chat toggle icon at the screen's bottom-left; tapping it shows or hides the message
 * list and the chat input together. Messages come from viewModel.chatMessages as state, so the
 * list recomposes whenever that flow emits. The list is bottom-aligned and ends with a spacer the
 * height of the input bar. The input fades in and slides upward as it leaves.
 */
package com.yb.mobile.ui.room

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.yb.mobile.R
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.chat.ChatBoxTransparent
import com.yb.mobile.ui.chat.ChatInput
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun ChatDetails(viewModel: MobileViewModel) {
    // Collected as Compose state, so every newly emitted list recomposes the LazyColumn with it.
    val conversation by viewModel.chatMessages.collectAsState()
    // Bottom arrangement packs a short conversation against the input rather than at the top of
    // the screen.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(Constants.screenPadding),
        verticalArrangement = Arrangement.Bottom
    ) {
        items(conversation) { message ->
            ChatBoxTransparent(message)
        }
        item {
            chatOverlayItemBody()
        }
    }
}

/**
 * The list's last item: room for the chat input, so the newest message is not drawn under it.
 */
@Composable
private fun chatOverlayItemBody() {
    Spacer(Modifier.height(Constants.inputBarHeight))
}

@Composable
fun ChatOverlay(viewModel: MobileViewModel) {
    // Saveable, so the open or closed state survives activity recreation such as rotation; it
    // starts closed.
    var showChat by rememberSaveable { mutableStateOf(false) }
    // The list is added or removed at once with no animation, unlike the input below.
    if (showChat) {
        ChatDetails(viewModel)
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = Constants.screenPadding,
                end = Constants.screenPadding,
                bottom = 80.dp
            ),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_chat),
            contentDescription = "",
            modifier = Modifier
                .size(36.dp)
                .noRippleClickable {
                    showChat = showChat.not()
                }
        )
        // The exit offset of -fullHeight moves the input up by its own height as it disappears.
        AnimatedVisibility(
            visible = showChat,
            enter = fadeIn(),
            exit = slideOutVertically(
                targetOffsetY = { fullHeight -> -fullHeight },
            )
        ) {
            ChatInput(viewModel)
        }
    }
}
