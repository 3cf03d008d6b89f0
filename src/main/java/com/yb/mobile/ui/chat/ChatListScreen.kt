/*
 * Renders a chat screen with a scrolling list of messages from the activity-scoped
 * MobileViewModel's chatMessages flow, above an input row. ChatInput keeps its own draft text and,
 * when the send button is tapped, passes it to appendEmojiMessage and clears the field. The list
 * recomposes each time chatMessages emits a new value.
 */
package com.yb.mobile.ui.chat

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun ChatListScreen() {
    val context = LocalContext.current
    // The context must be a ComponentActivity or the cast throws. Scoping the view model to the
    // activity makes ChatInput share the same instance as the list.
    val viewModel = viewModel<MobileViewModel>(context as ComponentActivity)
    val conversation by viewModel.chatMessages.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().padding(Constants.chatListPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list all height left after the input row, so the input stays at the
        // bottom. Arrangement.Bottom keeps short conversations stacked just above it.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(vertical = Constants.chatListPadding),
            verticalArrangement = Arrangement.Bottom,
        ) {
            items(conversation) {
                ChatBox(message = it)
            }
        }

        ChatInput(viewModel)
    }
}

@Composable
fun ChatInput(viewModel: MobileViewModel) {
    // The draft survives recomposition through remember, but not configuration changes.
    var message by remember { mutableStateOf(TextFieldValue("")) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        TextField(
            value = message,
            onValueChange = { message = it },
            modifier = Modifier
                .weight(1f)
                .padding(end = Constants.chatInputEndPadding),
            placeholder = { Text(text = "Message") },
            maxLines = 3,
        )
        // The text is passed as is, even when empty, and the field is then reset.
        IconButton(onClick = {
            viewModel.appendEmojiMessage(message.text)
            message = TextFieldValue("")
        }) {
            Icon(Icons.Filled.Send, contentDescription = "Send")
        }
    }
}
