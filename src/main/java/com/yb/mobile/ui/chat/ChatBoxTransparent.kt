/*
 * Draws one chat message as an outlined bubble with no fill, laid out like the filled variant. A
 * full-width column keeps a 60 dp margin on the side away from the sender, and the box aligns to
 * the sender's side. It takes no modifier parameter, so callers cannot change its outer layout.
 */
package com.yb.mobile.ui.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yb.mobile.data.Message
import com.yb.mobile.ui.theme.Constants

/**
 * Composable function for displaying a chat message box with a transparent background.
 *
 * @param message The message to display.
 */
@Composable
fun ChatBoxTransparent(message: Message) {
    val spacing = Constants.spacing
    val isFromUser = message.isFromUser
    val startPadding = if (isFromUser) 60.dp else spacing
    val endPadding = if (isFromUser) spacing else 60.dp
    // The outline is white for user messages and dark gray for others.
    val borderColor = if (isFromUser) Color.White else Color.DarkGray
    // Radii are in pixels; user messages round the top-end corner and others the bottom-start
    // corner, the opposite corners from the filled bubble.
    val topEndRadius = if (isFromUser) 48f else 0f
    val bottomStartRadius = if (isFromUser) 0f else 48f

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = startPadding, end = endPadding, bottom = spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The border is drawn along the shape but the content is not clipped, and with no
        // background the area inside the outline shows whatever is behind it.
        Box(
            modifier = Modifier
                .align(if (isFromUser) Alignment.End else Alignment.Start)
                .border(1.dp, borderColor, RoundedCornerShape(topEnd = topEndRadius, bottomStart = bottomStartRadius))
                .padding(spacing),
            contentAlignment = Alignment.TopStart,
        ) {
            // Unlike the filled bubble, the text uses the theme's bodyMedium style.
            Text(
                text = message.text,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
