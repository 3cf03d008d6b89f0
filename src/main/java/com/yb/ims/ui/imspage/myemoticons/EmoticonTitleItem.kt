/*
 * Holds a navigation title with an optional icon and an optional nested EmoticonTitleItem.
 */
package com.yb.ims.ui.imspage.myemoticons

import com.yb.ims.components.navigate.IIconTextNavItem

data class EmoticonTitleItem(
    override val text: String,
    override val icon: String? = null,
    val item: EmoticonTitleItem? = null,
) : IIconTextNavItem {}
