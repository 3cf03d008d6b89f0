/*
 * Shows a horizontal row of text tabs that follows a PagerState. The pager's current page decides
 * which tab is highlighted and where the row scrolls. Taps are only passed to a callback, so the
 * caller must move the pager before the highlight changes. Each tab is a bold label, and its pill
 * background and text color come from theme color keys. The example composable closes this loop by
 * turning the tapped label back into a page index.
 */
package com.yb.ims.components.navigate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.ui.base.noRippleClickable

/**
 * 纯文字版图片 Tab，支持主题色。
 *
 * @param navItems 导航项列表（使用 String 类型）
 * @param pagerState 用于分页器的状态
 * @param modifier 样式调整
 * @param onItemSelected 选中项的回调
 */
@Composable
fun TextNavigate(
    navItems: List<String>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onItemSelected: (String) -> Unit
) {
    // The selection is read from the pager on each recomposition and never stored here.
    val selectedIndex = pagerState.currentPage
    val listState = rememberLazyListState()

    // 根据 selectedIndex 变化滚动到选中项
    LaunchedEffect(selectedIndex) {
        // This re-runs on every page change. The empty leading item shifts indexes, so list index
        // selectedIndex holds the tab before the selected one: page 2 scrolls to item 2, which is
        // tab 1, and page 0 scrolls to the empty item.
        listState.animateScrollToItem(selectedIndex)
    }

    LazyRow(
        modifier = modifier
            .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly)
            .height(40.dp)
            .fillMaxWidth(),
        state = listState,
        verticalAlignment = Alignment.CenterVertically, // 确保每个 item 都垂直居中
    ) {
        // This empty item moves every tab's list index up by one.
        item { }

        // Tabs are matched by position, so only one tab is highlighted even when labels repeat.
        itemsIndexed(navItems) { index, item ->
            IconTextNavItemView(
                navItem = item,
                isSelected = index == selectedIndex,
                onItemSelect = { onItemSelected(it) }
            )
        }
    }
}

@Composable
fun IconTextNavItemView(
    navItem: String,
    isSelected: Boolean,
    onItemSelect: (String) -> Unit
) {
    // These are theme key names, which YTheme.getColor turns into colors below.
    val textColor = if (isSelected) {
        "textOnPrimary"
    } else {
        "text"
    }

    // 选中的项背景为主题色
    val backgroundColor = if (isSelected) {
        YTheme.getColor("primary")
    } else {
        // Unselected tabs get no background fill.
        Color.Unspecified
    }

    // Order matters: the outer 6dp padding sits outside the pill, while the background and the
    // click area include the inner padding. The tappable pill is therefore 10dp wider on each side
    // and 2dp taller than the text.
    Text(
        text = navItem,
        modifier = Modifier
            .padding(6.dp)
            .background(backgroundColor, shape = RoundedCornerShape(24.dp)) // 设置圆角背景
            .noRippleClickable { onItemSelect(navItem) }
            .padding(horizontal = 10.dp, vertical = 2.dp), // 调整 padding，增加垂直 padding 以增加点击区域
        color = YTheme.getColor(textColor),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 20.sp // 使用 lineHeight 控制文字的垂直间距
    )
}

/**
 * indexOf returns the first matching label, and requestScrollToPage changes currentPage, which
 * then updates the highlight and the row scroll.
 */
@Composable
fun NavComponentExample() {
    // 定义导航项
    val items = listOf("首页", "我的", "设置")
    // 用于跟踪选中的项
    var selectedItem by remember { mutableStateOf("首页") }
    // 创建一个 PagerState，用于管理分页器的状态
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { items.size })

    // 渲染 TextNavigate 组件
    TextNavigate(
        navItems = items,
        pagerState = pagerState,
        onItemSelected = { newItem ->
            selectedItem = newItem
            pagerState.requestScrollToPage(items.indexOf(newItem))
        }
    )
}
