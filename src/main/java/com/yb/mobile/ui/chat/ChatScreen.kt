/*
 * Renders the chat page from an activity-scoped MobileViewModel, stacking a header, a scrolling
 * message list and an input bar in a column. Message changes trigger an animated scroll to the
 * newest entry. Chat UI state decides whether an overlay is drawn on top: a fullscreen emoji
 * image, or a voice-recording hint and bar whose colour follows the touch state. Leaving the
 * screen releases the shared VoiceUtils audio player so playback stops.
 */
package com.yb.mobile.ui.chat

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.VoiceUtils
import com.yb.mobile.viewmodel.MobileViewModel

/**
 * 聊天屏幕
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChatScreen(showKeyboard: Boolean = false) {
    val activity = LocalContext.current as ComponentActivity
    // Using the activity as the store owner means any composable passing the same activity
    // receives this same view model instance, so chat state survives navigation inside that
    // activity.
    val viewModel: MobileViewModel = viewModel(viewModelStoreOwner = activity)
    val chatUiState by viewModel.chatUiFlow.collectAsState()

    // Keyed on Unit, so the effect is set up once when the screen enters composition and its
    // dispose block runs only when the screen leaves it.
    DisposableEffect(Unit) {
        onDispose {
            // release the voice player when leaving the screen
            val audioTrack = VoiceUtils.audioTrack
            // Reading into a local first lets the release and the null check work on one value;
            // clearing the field afterwards stops later code from using a released player.
            if (audioTrack != null) {
                audioTrack.release()
                VoiceUtils.audioTrack = null
            }
        }
    }
    // Children of a Box draw in order, so the overlays declared after the column appear on top of
    // it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
                modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = Constants.screenPadding, vertical = Constants.spacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            ChatHeader(viewModel)

            val chatScrollState = rememberLazyListState()
            val chatMessages by viewModel.chatMessages.collectAsState()
            // Keyed on the message list, so the effect restarts whenever a new list is emitted;
            // with 5 messages it scrolls to index 4, and the empty check avoids scrolling to index
            // -1.
            LaunchedEffect(chatMessages) {
                if (chatMessages.isNotEmpty()) {
                    chatScrollState.animateScrollToItem(chatMessages.size - 1)
                }
            }

            // The weight makes the list fill whatever height the header and bar leave free,
            // keeping the bar pinned at the bottom.
            LazyColumn(
                    modifier = Modifier
                            .fillMaxHeight(1f)
                            .weight(1f, true),
                    state = chatScrollState,
                    contentPadding = PaddingValues(bottom = Constants.spacing),
                    verticalArrangement = Arrangement.spacedBy(Constants.spacing)
            ) {
                itemsIndexed(chatMessages) { _, message ->
                    ChatLine(message)
                }
            }

            ChatBar(viewModel, Modifier)
        }


        // the emoji fullscreen display
        if (chatUiState.emojiFullscreen) {
            // Tapping anywhere on the dimmed backdrop closes the emoji view by replacing the whole
            // state with a new ChatUiState, so every other field returns to that class's defaults.
            Box(
                    modifier = Modifier
                            .fillMaxSize()
                            .background(
                                    color = colorResource(id = R.color.bg_transparent),
                                    shape = RectangleShape
                            )
                            .clickable(
                                    onClick = { viewModel.mutableChatUiFlow.value = ChatUiState(emojiFullscreen = false) }
                            ),
                    contentAlignment = Alignment.Center) {
                GlideImage(
                    model = chatUiState.emojiUrl, contentDescription = "",
                    modifier = Modifier.size(240.dp)
                )
            }
        } else if (chatUiState.voiceFullScreen) {
            // Reached only when no emoji is fullscreen, so the emoji overlay takes precedence if
            // both flags are set.
            Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A touch state of 1 shows the normal tip in the default colour; any other value
                // shows the cancel text in red.
                Text(
                    text = if (chatUiState.voiceTouchState == 1) {
                        stringResource(id = R.string.voice_tip)
                    } else stringResource(id = R.string.voice_cancel),
                        color = if (chatUiState.voiceTouchState == 1) Color.Unspecified else Color(0xFFED3D6A),
                    fontSize = 12.sp
                )

                // Clipping the fixed 220 by 54 box to a circle shape gives a pill with rounded
                // ends; its fill switches between blue and the same red as the text, using the
                // same touch-state test.
                Box(
                        modifier = Modifier
                                .padding(top = Constants.spacing)
                                .size(width = 220.dp, height = 54.dp)
                                .clip(CircleShape)
                                .background(
                                        if (chatUiState.voiceTouchState == 1) Color(
                                                0xFF6166F3
                                        ) else Color(0xFFED3D6A),
                                        shape = RectangleShape
                                )
                                .padding(
                                        horizontal = Constants.barPadding,
                                        vertical = Constants.spacing,
                                ),
                        contentAlignment = Alignment.Center
                ) {
                    // FillBounds stretches the bar drawable to the padded box without keeping its
                    // aspect ratio.
                    GlideImage(
                        model = R.drawable.voice_bar, contentDescription = "",
                        modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds
                    )

                }
            }

        }
    }
}
