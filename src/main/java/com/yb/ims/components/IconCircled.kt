/*
 * Draws a row that fills all the space it is given. The row has a white rectangular fill, is
 * clipped to 6dp rounded corners, is padded, and holds a single text label.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/**
 * 圆圈图标
 */
@Composable
fun IconCircled(
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: the background is applied before the clip, so the white fill
    // keeps square corners and only what is drawn after the clip is rounded.
    Row(
        modifier = modifier
            .fillMaxSize(1f)
            .background(
                Color.White,
                shape = RectangleShape
            )
            .clip(RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the only child, placed at the start and vertically centred inside the padding.
        Text("WIP：IconCircled尚未实现")
    }
}
