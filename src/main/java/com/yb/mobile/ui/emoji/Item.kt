package com.yb.mobile.ui.emoji

/**
 * Two items are equal only when id, category and title all match.
 */
data class Item(
    val id: Int,
    val category: Category,
    val title: String
)
