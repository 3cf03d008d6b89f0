/*
 * Draws a short text label centered in a fixed cell of scaleDp(42) by scaleDp(48) with 4dp inner
 * padding, choosing one of two text styles according to the selected flag.
 */
package com.yb.ims.ui.keyboard.popup.segment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yb.ims.components.YTextCanvas
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.style.common.YTextStyle

/**
 * Differs from unselectedStyle only in its color key, so toggling selection changes color alone,
 * not size or weight.
 */
private val selectedStyle = YTextStyle(fontSize = 28f, color = "textOnPrimary", fontWeight = 700, visible = true)

private val unselectedStyle = YTextStyle(fontSize = 28f, color = "text", fontWeight = 700, visible = true)

@Composable
fun HoveringText(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.size(scaleDp(42), scaleDp(48)).padding(4.dp),
    ) {
        YTextCanvas(
            text,
            style = if (selected) selectedStyle else unselectedStyle,
            modifier = Modifier.align(Alignment.Center),
        )
    }
}
