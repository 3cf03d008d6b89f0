/*
 * Lays out every entry of themeTokens as a cell in a four-column lazy grid. Each cell shows the
 * entry's key as text, with two swatches beneath it filled from the first two colours of the
 * entry's value list.
 */
package com.yb.ims.app.components.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.yb.ims.theme.tokens.themeTokens

// Debug grid showing each colour token's name and its two colour swatches.
@Composable
fun ColorTokensTest() {
    // Entries are copied into a list so that the grid's index-based items call can look each one
    // up by position.
    val tokensList = themeTokens.entries.toList()

    // There are four fixed columns, so ten tokens fill three rows, with the last row holding two
    // cells; the green background shows through the gaps around the swatches.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .background(Color.Green)
    ) {
        items(tokensList.size) { index ->
            val entry = tokensList[index]
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The entry's key is the label shown above its swatches.
                Text(entry.key)

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                ) {
                    // Each value needs at least two colours, because the boxes read only indexes 0
                    // and 1; a shorter list throws, and any further colours are not drawn.
                    val colors: List<Color> = entry.value
                    // Equal weights split the row in half, and the padding comes before the border
                    // and background, so each swatch sits 2dp in from its half.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(horizontal = 2.dp)
                            .border(1.dp, Color.Gray, RectangleShape)
                            .background(colors[0])
                    )
                    // The second swatch matches the first but paints the colour at index 1.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(horizontal = 2.dp)
                            .border(1.dp, Color.Gray, RectangleShape)
                            .background(colors[1])
                    )
                }
            }
        }
    }
}
