/*
 * Renders a horizontally scrolling tab bar of pill-shaped items, each an optional URL icon plus
 * text, and highlights the item at the selected index. The index-based overload does the drawing
 * and keeps the LazyRow scrolled to the selection. The State and PagerState overloads only read
 * the current index and forward to it, and the two named wrappers forward to those. Tapping does
 * not change the highlight: callers receive the tapped item through the callback and must move the
 * index themselves.
 */
package com.yb.ims.components.navigate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.components.UrlImage
import com.yb.mobile.ui.base.noRippleClickable

/**
 * 文字 + Icon 样式的横向滚动的 Tab 导航
 */
@Composable
fun <T : IIconTextNavItem> IconTextNavigate(
    navItems: List<T>,
    selectedIndex: Int,
    modifier: Modifier? = null,
    onItemSelected: (T) -> Unit
) {
    // Scroll position is kept here rather than passed in, so each bar instance tracks its own
    // offset.
    val listState = rememberLazyListState()
    // Keyed on selectedIndex, so the effect restarts on every selection change and cancels a
    // scroll still in progress. animateScrollToItem brings the selected item to the leading edge
    // of the row.
    LaunchedEffect(selectedIndex) {
        listState.animateScrollToItem(selectedIndex)
    }
    // The elvis binds to the whole chain, so a caller-supplied modifier replaces all of it: no
    // bottom insets padding, no 40 height and no full width are added.
    val _modifier = modifier ?: Modifier
        .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly)
        .height(scaleDp(40))
        .fillMaxWidth(1f)
    LazyRow(
        state = listState, modifier = _modifier,
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(horizontal = scaleDp(4))
    ) {
        // Items are keyed by position only. Reordering the list keeps the highlight on the index,
        // not on the item.
        itemsIndexed(navItems) { index, item ->
            IconTextNavItemView(
                navItem = item, isSelected = index == selectedIndex,
                onItemSelect = { onItemSelected(it) }
            )
        }
    }

}

/**
 * Reading value during composition makes this overload recompose when the State changes, which
 * restarts the scroll effect above.
 */
@Composable
fun <T : IIconTextNavItem> IconTextNavigate(
    navItems: List<T>,
    selectedIndexState: State<Int>,
    modifier: Modifier? = null,
    onItemSelected: (T) -> Unit
) {
    IconTextNavigate(
        selectedIndex = selectedIndexState.value,
        modifier = modifier,
        navItems = navItems,
        onItemSelected = onItemSelected
    )
}

/**
 * Follows pagerState.currentPage, so swiping the pager moves the highlight and scrolls the bar
 * without any tap.
 */
@Composable
fun <T : IIconTextNavItem> IconTextNavigate(
    navItems: List<T>,
    pagerState: PagerState,
    modifier: Modifier? = null,
    onItemSelected: (T) -> Unit
) {
    IconTextNavigate(
        selectedIndex = pagerState.currentPage,
        modifier = modifier,
        navItems = navItems,
        onItemSelected = onItemSelected
    )
}

/**
 * 选中项以 State 传入的导航（键盘符号/Emoji 分类栏使用）
 */
@Composable
fun <T : IIconTextNavItem> IconTextNavigateWithState(
    selectedIndexState: State<Int>,
    modifier: Modifier? = null,
    items: List<T>,
    onItemSelected: (T) -> Unit
) = IconTextNavigate(items, selectedIndexState, modifier, onItemSelected)

/**
 * 跟随 Pager 当前页的导航（颜文字、灯牌页使用）
 */
@Composable
fun <T : IIconTextNavItem> IconTextNavigatePager(
    items: List<T>,
    pagerState: PagerState,
    modifier: Modifier? = null,
    onItemClick: (T) -> Unit
) = IconTextNavigate(items, pagerState, modifier, onItemClick)

/**
 * Modifier order matters. The outer 2.5 padding sits outside the background, leaving a gap between
 * pills, and the click target covers the whole pill. The inner padding lies inside it and has no
 * start value, because the icon or spacer supplies the left inset.
 */
@Composable
private fun <T : IIconTextNavItem> IconTextNavItemView(
    navItem: T,
    isSelected: Boolean,
    onItemSelect: (T) -> Unit
) {
    val modifier = Modifier
        .padding(horizontal = scaleDp(2.5))
        .background(
            color = if (isSelected) YTheme.getColor("surface") else Color.Transparent,
            shape = RoundedCornerShape(scaleDp(24))
        )
        .noRippleClickable { onItemSelect(navItem) }
        .padding(top = scaleDp(3), end = scaleDp(7), bottom = scaleDp(3))

    Row(
        modifier = modifier, horizontalArrangement = Arrangement.Start
    ) {
        // Copying the interface property into a local val lets the null check smart-cast it.
        val iconUrl = navItem.icon
        if (iconUrl != null) {
            UrlImage(
                iconUrl, null,
                Modifier
                    .padding(start = scaleDp(3), end = scaleDp(4))
                    .size(scaleDp(21))
                    .align(Alignment.CenterVertically)
                    .clip(shape = RoundedCornerShape(scaleDp(10)))
                    .background(Color.White),
                painterResource(R.drawable.ic_baseline_snippet_folder_24)
            )
        } else {
            // With no icon, a 7-wide spacer matches the 7 end padding, so the text sits centred in
            // its pill.
            Spacer(Modifier.width(scaleDp(7)))
        }
        // Empty text leaves an icon-only pill. An item with neither icon nor text still shows a
        // small empty pill from the spacer and padding.
        if (navItem.text.isNotEmpty()) {
            Text(
                text = navItem.text,
                color = if (isSelected) YTheme.getColor("text")
                else YTheme.getColor("textSub"),
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                fontSize = scaleSp(14), lineHeight = scaleSp(18)
            )
        }
    }
}

@Composable
fun IconNavComponentExample() {
    // Only a null icon skips the image branch, so the first and third items take the UrlImage
    // path.
    val navItems = listOf(
        IconTextNavItem("最近使用", ""),
        IconTextNavItem("最近使用", null),
        IconTextNavItem("最近使用", "")
    )
    val selectedItem = remember { mutableStateOf(navItems[1]) }
    val pagerState =
        rememberPagerState(pageCount = { navItems.size })
    IconTextNavigate(
        navItems = navItems,
        pagerState = pagerState,
        modifier = Modifier.background(Color.White),
        onItemSelected = { selected ->
            selectedItem.value = selected
            pagerState.requestScrollToPage(navItems.indexOf(selected))
        }
    )
}
