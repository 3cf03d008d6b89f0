/*
 * Holds one entry, pairing a numeric id and title with a Category.
 */
package com.yb.mobile.ui.emoji

import com.yb.ims.ui.keyboard.boards.components.Category

data class Item(
    val id: Int,
    val category: Category,
    val title: String
)
