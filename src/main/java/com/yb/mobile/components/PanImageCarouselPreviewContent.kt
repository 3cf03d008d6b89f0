/*
 * Shows PanImageCarousel in the IDE preview, filling the screen with a one-dp black border so the
 * carousel's box can be seen.
 */
package com.yb.mobile.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.mobile.R

@Preview(showSystemUi = true)
@Composable
fun PanImageCarouselPreview(){
    LocalDensity.current.density
    // Only the drawable is passed, so the sizes and the 15-second loop come from the defaults and
    // the box keeps the 694:363 ratio.
    PanImageCarousel(
        modifier = Modifier.fillMaxSize(1f)
            .border(1.dp,Color.Black,RectangleShape),
        imageRes = R.drawable.banner_bg_redraw
    )
}
