/*
 * Defines Category, an IIconTextNavItem pairing a text label and optional string icon with an
 * integer icon2 and a list of string items, plus a helper for building copies.
 */
package com.yb.ims.ui.keyboard.boards.components

import com.yb.ims.components.navigate.IIconTextNavItem

data class Category(
    val icon2: Int,
    override val text: String,
    override val icon: String?,
    val items: List<String>,
) : IIconTextNavItem {
    /**
     * Leaves icon null for callers that supply only the integer icon.
     */
    constructor(icon2: Int, text: String, items: List<String>) : this(icon2, text, null, items)
    companion object {
        // Copies text and both icon fields but swaps in the given items list.
        fun withItems(category: Category, items: ArrayList<String>): Category {
            return Category(category.icon2, category.text, category.icon, items)
        }
    }

    // Hashed and printed in text, items, icon2, icon order.
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = result * 31 + items.hashCode()
        result = result * 31 + icon2.hashCode()
        // A null icon adds 0.
        result = result * 31 + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Category(text=$text, items=$items, icon2=$icon2, icon=$icon)"
    }

}
