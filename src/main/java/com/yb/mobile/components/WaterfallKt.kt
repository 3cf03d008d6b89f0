/*
 * Declares a waterfall composable that takes Int items and an itemContent slot called with an Int,
 * plus a preview that feeds it 50 boxes whose heights and colours vary in cycles.
 */
package com.yb.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun Waterfall(
    items: List<Int>,
    modifier: Modifier = Modifier,
    itemContent: @Composable (Int) -> Unit
) {
}

@Preview
@Composable
fun WaterfallPreview() {
    // The items are just the indices 0 to 49, so each label matches the item's position.
    Waterfall(items = List(50) { it }) { i ->
        val h = when (i % 3) {
            0 -> 120.dp
            1 -> 180.dp
            else -> 240.dp
        }
        // Colour repeats every four items, out of step with height, so item 0 is light gray at 120
        // dp and item 4 is light gray at 180 dp; the pairing repeats every 12 items.
        val bg = when (i % 4) {
            0 -> Color.LightGray
            1 -> Color(0xFFFFD700)
            2 -> Color(0xFF98FB98)
            else -> Color(0xFFADD8E6)
        }
        // Vertical padding comes before height, so each item takes h plus 16 dp in total, and the
        // colour covers only the h tall part.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .height(h)
                .background(bg, RectangleShape)) {
            Text(
                text = "Item $i",
                modifier = Modifier.align(Alignment.Center),
                color = if (bg == Color.LightGray) Color.Black else Color.DarkGray,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
