package com.yb.mobile.components.markdown

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Default style is white 15sp text (the chat answers' bubbles are dark) on a 27sp line height, 1.8
 * times the font size.
 */
@Composable
fun MobileMarkdown(
    markdown: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(
        color = Color.White,
        fontSize = 15.sp,
        lineHeight = 27.sp
    ),
) {
    MarkdownContent(markdown, modifier, style)

}
