package com.yb.mobile.ui.theme

import androidx.compose.ui.unit.dp

/**
 * 全局尺寸与参数名常量
 */
object Constants {

    /**
     * The route extra is written under four names (MainActivity, the entry activity, the keyboard)
     * and read under two; all of them are one key, so every writer reaches every reader.
     */
    const val EXTRA_ROUTE = "route"
    const val ROUTE_EXTRA = EXTRA_ROUTE
    const val ROUTE_KEY = EXTRA_ROUTE
    const val ROUTE_EXTRA_KEY = EXTRA_ROUTE
    const val EXTRA_ROOM = "room"

    /**
     * Navigation argument name: declared as "{arg_int}" with ARG_INT and read back with argKey.
     */
    const val ARG_INT = "arg_int"
    const val argKey = ARG_INT

    // Page and section paddings
    val horizontalPadding = 16.dp
    val verticalPadding = 8.dp
    val pagePadding = 16.dp
    val screenPadding = 16.dp
    val sidePadding = 24.dp
    val contentPadding = 16.dp
    val contentPaddingTop = 12.dp
    val contentPaddingBottom = 12.dp
    val defaultPadding = 16.dp
    val padding = 12.dp
    val paddingSmall = 4.dp
    val paddingLarge = 24.dp
    val paddingHorizontal = 16.dp
    val paddingVertical = 8.dp
    val smallPadding = 4.dp
    val topPadding = 16.dp
    val bottomPadding = 16.dp
    val dialogPadding = 20.dp
    val buttonTopPadding = 24.dp
    val barPadding = 8.dp
    val headerEndPadding = 16.dp
    val pBottomHeader = 12.dp
    val iconPadding = 8.dp
    val closeIconPadding = 8.dp
    val dividerHorizontalPadding = 16.dp
    val rowHorizontalPadding = 16.dp
    val rowBottomPadding = 8.dp
    val itemHorizontalPadding = 16.dp
    val TopBarPaddingTop = 12.dp
    val ListBottomPadding = 80.dp

    // Gaps between items
    val spacing = 8.dp
    val itemSpacing = 8.dp
    val contentSpacing = 12.dp
    val topSpacing = 16.dp
    val bottomSpacing = 16.dp
    val gapCommon = 12.dp
    val chatInputEndPadding = 8.dp
    val chatListPadding = 12.dp

    // Sizes
    val iconSize = 24.dp
    val closeIconSize = 24.dp
    val companionSize = 64.dp
    val cornerRadius = 16.dp
    val inputBarHeight = 72.dp

    /**
     * Chat bubble paddings, in dp as plain numbers (callers add .dp).
     */
    const val bubblePadding = 12
    const val bubblePaddingVertical = 8

    /**
     * Floating keyboard window: keyboard types and the heights (dp) above the anchor for each.
     */
    const val BAR_CAND = "bar_cand"
    const val MPLUS_NUM = "mplus_num"
    const val MPLUS_SYM = "mplus_sym"
    const val KBD_TOP_PADDING_HEIGHT = 8
    const val KBD_SUGST_HEIGHT = 42
    const val KBD_HANDWTING_HEIGHT = 42
    const val KBD_MPLUS_HEIGHT = 0
    const val EXPANDED_HEIGHT = 300
}
