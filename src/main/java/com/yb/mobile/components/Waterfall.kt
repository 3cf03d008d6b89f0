/*
 * Lays out a list as two equal-width columns inside one vertically scrolling Row, with even
 * indices on the left and odd indices on the right. Each column stacks its own items from the top
 * without looking at the other column's heights. Every item is composed at once, not lazily.
 * loadMore runs during composition whenever a column renders its last item, so it runs again on
 * each recomposition, twice per pass when the count is even and at least two, once when it is odd,
 * and never for an empty list.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

@Composable
fun <T>Waterfall(
    items: List<T>,
    modifier: Modifier = Modifier,
    loadMore: () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp),
    itemRender: @Composable (T) -> Unit,
) {
    // A single scroll state on the Row moves both columns together.
    val scrollState = rememberScrollState()

    // Only half of the start and end padding is applied, and only between the columns, never at
    // the outer edges. With PaddingValues(16.dp), the gap is 8.dp + 8.dp = 16.dp.
    Row(
        modifier = modifier.verticalScroll(scrollState),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Left column: items at even indices
        Column(
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(
                    top = contentPadding.calculateTopPadding(),
                    end = contentPadding.calculateStartPadding(LayoutDirection.Ltr) / 2,
                    bottom = contentPadding.calculateBottomPadding()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both columns walk the whole list and skip the other column's indices. For example, 5
            // items put 0, 2 and 4 on the left and 1 and 3 on the right.
            items.forEachIndexed { idx, item ->
                if (idx % 2 == 0) {
                    itemRender(item)
                    // Matches on the left column's last item, whether the count is even or odd.
                    if (idx >= items.size - 2) {
                        loadMore()
                    }
                }
            }
        }

        // Right column: items at odd indices
        Column(
            modifier = Modifier
                .weight(1f, fill = true)
                .padding(
                    start = contentPadding.calculateEndPadding(LayoutDirection.Ltr) / 2,
                    top = contentPadding.calculateTopPadding(),
                    bottom = contentPadding.calculateBottomPadding()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            items.forEachIndexed { idx, item ->
                if (idx % 2 != 0) {
                    itemRender(item)
                    // With 9 items the last index, 8, is even, so this check never matches and
                    // only the left column calls loadMore. With 10 items, index 9 matches here and
                    // index 8 matches on the left.
                    if (idx == items.size - 1) {
                        loadMore()
                    }
                }
            }
        }
    }
}
