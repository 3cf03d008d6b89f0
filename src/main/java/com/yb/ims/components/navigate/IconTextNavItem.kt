package com.yb.ims.components.navigate

/**
 * 默认的图标文字导航项数据结构，实现了 [IIconTextNavItem] 接口。
 *
 * Default data implementation of a navigation item that contains both an icon and text.
 *
 * @property text The display label of the navigation item.
 * @property icon The icon associated with the navigation item, or null.
 */
data class IconTextNavItem(
    override val text: String,
    override val icon: String?
) : IIconTextNavItem
