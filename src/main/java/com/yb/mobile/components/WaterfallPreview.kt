/*
 * Preview that renders ten numbered text items through Waterfall, with 16.dp content padding
 * inside 12.dp of horizontal padding. The default empty loadMore means nothing is fetched.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun WaterfallPreview() {
    // Indices 0 to 9 split five to each column. Because the count is even, both columns call the
    // no-op loadMore.
    val items = (0 until 10).toList()
    Waterfall(
        items = items,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        contentPadding = PaddingValues(16.dp),
        itemRender = {
            Text(text = "item id $it")
        }
    )
}
