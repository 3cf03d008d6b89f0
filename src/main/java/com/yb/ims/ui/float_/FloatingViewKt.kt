package com.yb.ims.ui.float_

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
 * Shows a full-width white row holding a single fixed text label, laid out from the start and
 * centred vertically.
 */
@Composable
fun Floating(modifier: Modifier = Modifier) {

    Row(
        modifier = modifier
            .fillMaxWidth(1f)
            .background(Color.White, RectangleShape)
            .clip(RoundedCornerShape(6.dp))

            .padding(vertical = 10.dp, horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("WIP：FloatingView尚未实现")
    }
}
