/*
 * Shows a horizontally scrolling row of tappable icons and highlights the one whose index equals
 * the caller-held selection. The caller owns that selection. The row only reads it, scrolls it
 * into view when it changes and reports taps through onSelect.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.yb.ims.theme.YTheme
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun IconNavigate(
    modifier: Modifier = Modifier,
    items: List<IconNavigateItem> = listOf(),
    selectedIndex: State<Int>? = null,
    onSelect: (Int) -> Unit = {}
) {
    val lazyListState = rememberLazyListState()
    // Scroll the selected icon into view whenever the selection changes.
    LaunchedEffect(selectedIndex?.value) {
        // A null selectedIndex makes the effect key null, so no scroll is attempted.
        if (selectedIndex?.value != null) {
            lazyListState.animateScrollToItem(selectedIndex.value)
        }
    }
    LazyRow(
        modifier = modifier,
        state = lazyListState,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When selectedIndex is null or out of range, no index matches, so every icon gets the
        // "iconSub" tint.
        itemsIndexed(items) { index, item ->
            val tint = if(selectedIndex?.value == index)
                YTheme.getColor("iconSubSelected")
            else
                YTheme.getColor("iconSub")
            // Modifier order matters here. The 12dp end gap sits outside the 24dp box, and the 2dp
            // inset inside it leaves the glyph 20dp.
            Icon(
                painter = painterResource(item.icon),
                contentDescription = item.title,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(24.dp)
                    .padding(2.dp)
                    .noRippleClickable {
                        // Only reports the tapped index. The highlight moves once the caller
                        // updates selectedIndex.
                        onSelect(index)
                    },
                tint = tint
            )
        }
    }
}

@Composable
private fun GridBottomNavigatePreview() {
    // The 40dp size clips the row.
    IconNavigate(
        modifier = Modifier
            .size(40.dp)
            .background(YTheme.getColor("surface"), shape = RectangleShape),
        items = listOf(IconNavigateItem("A"), IconNavigateItem("B"))
    )
}
