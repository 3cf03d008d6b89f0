/*
 * Draws one chat message as a filled bubble whose side, fill color and rounded corner depend on
 * whether the user sent it. A full-width column keeps a wide margin on the side away from the
 * sender, and the inner box aligns to the sender's side and sizes itself to its text.
 */
package com.yb.mobile.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yb.mobile.data.Message
import com.yb.mobile.ui.theme.Constants

/**
 * Composable function for displaying a chat message box.
 *
 * @param message The message to display.
 * @param modifier Optional modifier for the composable.
 */
@Composable
fun ChatBox(message: Message, modifier: Modifier = Modifier) {
    val spacing = Constants.spacing
    val isFromUser = message.isFromUser
    // User messages take the 60 dp margin on the start side, so the bubble sits on the end side
    // and is at most the width minus 60 dp and the spacing; other messages mirror this.
    val startPadding = if (isFromUser) 60.dp else spacing
    val endPadding = if (isFromUser) spacing else 60.dp
    val backgroundColor = if (isFromUser) Color.White else Color.DarkGray
    // The Float overload of RoundedCornerShape takes pixels, not dp, so 48f means 48 px; each
    // sender gets one rounded corner and the other three stay square.
    val topStartRadius = if (!isFromUser) 48f else 0f
    val bottomEndRadius = if (isFromUser) 48f else 0f

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = startPadding, end = endPadding, bottom = spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The align call overrides the column's Start alignment for user messages, and clip comes
        // before background so the fill follows the shape.
        Box(
            modifier = Modifier
                .align(if (isFromUser) Alignment.End else Alignment.Start)
                .clip(RoundedCornerShape(topStart = topStartRadius, bottomEnd = bottomEndRadius))
                .background(backgroundColor)
                .padding(spacing),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(text = message.text)
        }
    }
}
