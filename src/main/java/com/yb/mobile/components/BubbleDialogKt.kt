/*
 * Declares a bubble dialog composable that takes a modifier and a content slot, plus two previews
 * that pass it the same full-width text with 16 dp padding, one on a green rectangle and one with
 * no background of its own.
 */
package com.yb.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun BubbleDialog(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
}

@Preview(showBackground = true)
@Composable
fun BubbleDialogPreview(){
    BubbleDialog{
        // Background comes before padding in the chain, so the green also fills the 16 dp inset
        // around the text, not just the glyphs.
        Text(
            text="Hello Bubble Dialog!",
            modifier = Modifier.fillMaxWidth().background(Color.Green,RectangleShape).padding(16.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun BubbleDialogPlainPreview(){
    BubbleDialog{
        // Same text and padding as above but with no fill, so the preview's own background shows
        // through.
        Text(
            text="Hello Bubble Dialog!",
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        )
    }
}
