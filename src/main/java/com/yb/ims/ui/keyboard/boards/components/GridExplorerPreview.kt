/*
 * Renders GridExplorer in the IDE preview with three categories, each holding the strings 0 to 99,
 * at 300dp height. With that much content, the column chunking, the gap after each category's last
 * column and the navigator all show across several categories. onPress keeps its default no-op.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yb.ims.R

@Preview(showBackground = true)
@Composable
private fun GridExplorerPreview() {
    GridExplorer(
        listOf(
            Category(
                R.drawable.ic_emoji_smileys,
                "Category A",
                null,
                items = (0 until 100).map { it.toString() }
            ),
            Category(
                R.drawable.ic_emoji_smileys,
                "Category B",
                null,
                items = (0 until 100).map { it.toString() }
            ),
            Category(
                R.drawable.ic_emoji_smileys,
                "Category C",
                null,
                items = (0 until 100).map { it.toString() }
            )
        ),
        Modifier
            .fillMaxWidth()
            .height(300.dp),
    )
}
