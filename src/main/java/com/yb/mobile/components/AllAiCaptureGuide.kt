/*
 * Renders a fixed-size card telling the user that screen capture only helps with the current
 * page's task, naming that task through usage, with an animated guide image under the text. Every
 * parameter has a default, which lets @Preview render it without arguments.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.yb.mobile.R
import com.yb.mobile.components.style.card
import com.yb.mobile.utils.ImageUtils

@Preview
@Composable
fun AllAiCaptureGuide(
        usage: String? = "润色",
        modifier: Modifier = Modifier,

        ) {
    // card() comes after the horizontal padding, so it applies to the area 10dp inside each side
    // of the 379×225 bounds.
    Box(
            modifier = modifier.size(width = 379.dp, height = 225.dp).padding(horizontal = 10.dp).card(),
            contentAlignment = Alignment.Center
    ) {
        // trimMargin removes the indentation up to the bar on the second line, so the message
        // shows as two centred lines.
        Text(
                text = """青柠截屏功能仅用于当前页面帮你$usage
                        |请放心我们不会获取其他信息""".trimMargin(),
                modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 10.dp).fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                style = TextStyle(color = Color.White, fontSize = 15.sp, lineHeight = 20.sp)
        )
        // The 48dp top padding keeps the image below the text, since the Box centres both children
        // in the same space.
        AsyncImage(
                model = R.drawable.guide_express_anim,
                contentDescription = "",
                imageLoader = ImageUtils.imageLoader,
                modifier = Modifier
                        .padding(top = 48.dp)
                        .padding(horizontal = 25.dp, vertical = 8.dp)
                        .fillMaxSize()
        )
    }
}
