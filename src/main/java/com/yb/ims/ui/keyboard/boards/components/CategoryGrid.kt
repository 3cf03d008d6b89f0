/*
 * Shows categories of text items as a horizontally scrolling grid, with a category navigator and
 * back and backspace keys underneath. GridExplorer works out a row count from the keyboard layout
 * height and splits each category's items into columns of that height. It then flattens all the
 * columns into one LazyRow and keeps a table of where each category's first column sits. The
 * navigator highlights the category that owns the first visible column, and tapping a category
 * scrolls the row to that category's first column. Tapping an item passes its text straight to
 * onPress.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.skin.transparentKeyboardConfig
import com.yb.ims.ui.keyboard.boards.keyview.KeyView
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.ims.components.navigate.IconTextNavigateWithState
import kotlinx.coroutines.launch
import kotlin.math.floor

/**
 * Key placed at the bottom-left of the grid; both entries of its label list name the same
 * drawable.
 */
private val backKey = com.yb.ims.ui.keyboard.boards.constrants.backKey.withLayout(
    label = listOf(
        R.drawable.ic_key_back,
        R.drawable.ic_key_back
    )
)

/**
 * Label and secondaryLabelImg each pass two drawable entries through withLayout.
 */
val backspaceKey = com.yb.ims.ui.keyboard.boards.constrants.backspaceKey.withLayout(
    label = listOf(
        R.drawable.ic_key_backspace,
        R.drawable.ic_key_backspace_dark
    ),
    secondaryLabelImg = listOf(
        R.drawable.ic_key_backspace_on,
        R.drawable.ic_key_backspace_on_dark
    )
)

@Composable
fun GridExplorer(
    categories: List<Category>,
    modifier: Modifier = Modifier,
    onPress: (String) -> Unit = {}
) {
    val scrollState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val currentSelection = remember { mutableStateOf(0) }

    // Rows per column come from the design height scaled by dpRate, minus 8, divided by a 40-unit
    // item and floored; for example, a design height of 200 at dpRate 1 gives 192 / 40 = 4.8, so 4
    // rows.
    val columnSize = with(LayoutModeInfo.current) {
        val itemHeightPx = 40f
        val contentContainerHeightPx = keyboardDesignHeight * dpRate - 8f
        floor(contentContainerHeightPx / itemHeightPx).toInt()
    }
    // Builds one list of columns per category and recomputes only when categories or the row count
    // change; a category of 10 items with 4 rows yields columns of 4, 4 and 2, and only the last
    // column is rebuilt through asLast so it gets the wider end padding.
    val columnMatrix = remember(categories, columnSize) {
        categories.map { category ->
            category.items.chunked(columnSize).mapIndexed { index, list ->
                GridColumnData(category, index, list, false)
            }.toMutableList().apply {
                // An empty category produces no columns, and without this guard lastIndex would be
                // -1.
                if (this.isNotEmpty()) {
                    this[this.lastIndex] = GridColumnData.asLast(this.last())
                }
            }
        }
    }
    val columnMatrixState = rememberUpdatedState(columnMatrix)
    // The flattened order follows the categories order, so a flat column index can be mapped back
    // to its category.
    val columns = remember(columnMatrixState.value) {
        columnMatrixState.value.flatten()
    }
    // Takes a running sum of column counts per category and then drops the trailing total: counts
    // 3, 5 and 2 give 0, 3, 8, 10, trimmed to 0, 3, 8, which is the flat index of each category's
    // first column.
    val categoryStartIndexes = remember {
        derivedStateOf {
            mutableListOf(0).apply {
                columnMatrixState.value.forEach {
                    this.add(this.last() + it.size)
                }
            }.apply {
                this.removeAt(this.lastIndex)
            }
        }
    }
    // Reading firstVisibleItemIndex inside derivedStateOf means scrolling causes recomposition
    // only when the owning category changes; the value falls back to 0 when no column is visible.
    val currentItemIndex = remember(categories, columns) {
        derivedStateOf {
            columns.getOrNull(scrollState.firstVisibleItemIndex)
                ?.let { categories.indexOf(it.category) } ?: 0
        }
    }


    Column(
        modifier = modifier.background(YTheme.getColor("bg"), RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, true)
                .padding(top = 8.dp),
            state = scrollState,
            contentPadding = PaddingValues(8.dp)
        ) {
            // Keys pair the category with the column's position inside it, so the list must not
            // hold the same category twice or the keys would collide.
            itemsIndexed(
                columns,
                key = { _, it -> Pair(it.category, it.indexInCategory) }
            ) { _, columnData ->

                Column(
                    modifier = Modifier
                        .padding(start = 8.dp, end = if (columnData.isLast) 44.dp else 8.dp)
                        .width(28.dp)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    for (item in columnData.items) {
                        Text(
                            text = item,
                            modifier = Modifier
                                .noRippleClickable { onPress(item) }
                                .size(28.dp),
                            color = YTheme.getColor("text"),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            lineHeight = 28.sp
                        )
                    }

                    // Pad short columns so every column has the same number of rows
                    if (columnData.items.size < columnSize) {
                        for (it in columnData.items.size until columnSize) {
                            Spacer(modifier = Modifier.height(height = 30.dp))
                        }
                    }

                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly)
                .height(40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both keys receive the same currentSelection state, which nothing else in this
            // composable writes.
            KeyView(
                backKey,
                Modifier
                    .width(64.dp)
                    .fillMaxHeight(),
                currentSelection,
                transparentKeyboardConfig,
            )

            IconTextNavigateWithState(
                currentItemIndex,
                modifier = Modifier
                    .weight(weight = 1f, fill = true)
                    .fillMaxHeight(),
                items = categories
            ) {
                // scrollToItem suspends, so the jump runs in the remembered scope; the tapped
                // category is found with indexOf and mapped to its first column, scrolled to with
                // offset 0.
                scope.launch {
                    scrollState.scrollToItem(
                        categoryStartIndexes.value[categories.indexOf(it)],
                        0
                    )
                }
            }

            KeyView(
                backspaceKey,
                Modifier
                    .width(scaleDp(44))
                    .fillMaxHeight(),
                currentSelection,
                transparentKeyboardConfig,
            )
        }
    }
}
