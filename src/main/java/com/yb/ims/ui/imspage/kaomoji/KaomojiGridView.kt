/*
 * Shows one category's kaomoji as a two-column scrolling grid, or an empty-state view with an
 * action when the category has no items, and builds the category list that puts a "最近" entry
 * first, filled from a stored string-list preference. Taps on a cell pass that kaomoji to
 * onItemClick, and the empty view's action calls onEmptyLatest. rememberCategoryList returns the
 * preference result together with the combined list.
 */
package com.yb.ims.ui.imspage.kaomoji

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.components.EmptyActionData
import com.yb.ims.components.EmptyView
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.mobile.utils.compose.hooks.ListPreferenceOptions
import com.yb.mobile.utils.compose.hooks.ListPreferenceResult
import com.yb.mobile.utils.compose.hooks.useListPreference

@Composable
fun KaomojiGridView(
    titleCategory: TitleCategory,
    modifier: Modifier = Modifier,
    onEmptyLatest: () -> Unit = {},
    onItemClick: (String) -> Unit = {},
) {
    LocalContext.current
    val imsVm = LocalVm.current
    val editorInfo by imsVm.useSelector { it.editorInfo }
    // The early return means an empty category never builds the LazyColumn.
    if (titleCategory.items.isEmpty()) {
        EmptyView(
            modifier = modifier,
            title = "暂无最近使用",
            actions = listOf(EmptyActionData(text = "去使用", onClick = onEmptyLatest))
        )
        return
    }
    LazyColumn(
        modifier.padding(horizontal = scaleDp(3)),
    ) {
        // Rows are pairs of kaomoji, so an odd count ends with a one-cell row, e.g. 5 items give
        // rows of 2, 2 and 1.
        itemsIndexed(titleCategory.items.chunked(2)) { index, it: List<String> ->
            // All cells of a row share the height of the tallest kaomoji (by line count)
            val maxCellHeight = it.map {
                // The height grows with the line count, e.g. a two-line kaomoji gives 2 * 18 + 18
                // = 54 before scaling; reduce needs a non-empty list, and chunked never yields an
                // empty chunk.
                scaleDp(it.split("\n").size * 18 + 18)
            }.reduce { acc, size ->
                if (acc < size) size else acc
            }
            Row(
                modifier = Modifier.fillMaxWidth(1F),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each cell is half the screen width including its padding, so a lone cell in the
                // last row fills only the left half.
                val width = LocalConfiguration.current.screenWidthDp / 2
                it.forEach {
                    // The outer padding comes before clickable, so the gaps between cells don't
                    // respond to taps. Clipping comes first so the ripple keeps the rounded
                    // corners, and the vertical padding after clickable stays inside the tappable
                    // area.
                    Box(
                        modifier = Modifier
                            .width(width.dp)
                            .padding(scaleDp(3))
                            .height(maxCellHeight)
                            .clip(shape = RoundedCornerShape(scaleDp(8)))
                            .background(
                                YTheme.getColor("surface"), RoundedCornerShape(scaleDp(8))
                            )
                            .clickable {
                                // The full string is passed, line breaks included.
                                onItemClick(it)
                            }
                            .padding(vertical = scaleDp(9)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            it,
                            color = YTheme.getColor("text"),
                            fontSize = scaleSp(12),
                            fontFamily = YTheme.fontFamilies["alipuhui"]
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun KaomojiGridViewPreview() {
    LocalContext.current
    YPreview {
        // An empty item list, so the preview shows the empty state.
        KaomojiGridView(TitleCategory("最近", emptyList()))
    }
}

@Composable
fun rememberCategoryList(
    categoryList: ArrayList<TitleCategory>,
    key: String,
    opts: ListPreferenceOptions,
): Pair<ListPreferenceResult, List<TitleCategory>> {
    // Reads the list stored under key, with an empty list as the default.
    val result = useListPreference(key, emptyList<String>(), opts)
    val latestText = result.state
    // With no remember keys, this is checked only on first composition. Whether the "最近" entry
    // appears stays fixed while this stays composed, but its items still follow later changes to
    // the state.
    val hasLatest = remember {
        latestText.value.isNotEmpty()
    }
    val finalCategoryList = if (hasLatest) {
        listOf(TitleCategory("最近", latestText.value)) + categoryList
    } else {
        categoryList
    }

    return Pair(result, finalCategoryList)
}
