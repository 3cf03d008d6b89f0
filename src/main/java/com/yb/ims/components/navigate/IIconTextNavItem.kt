package com.yb.ims.components.navigate

/**
 * 定义带图标和文字的导航项接口。
 *
 * Interface representing a navigation item containing both an icon and a text label.
 */
interface IIconTextNavItem {
    /**
     * 导航项的显示文字内容。
     *
     * The display text of the navigation item.
     */
    val text: String

    /**
     * 导航项对应的图标，可为空。
     *
     * The icon of the navigation item; may be null.
     */
    val icon: String?
}
