/*
 * Holds a title plus an icon that every instance sets to the same platform drawable.
 */
package com.yb.ims.ui.keyboard.boards.components

data class IconNavigateItem(
    val title: String
) {
    val icon: Int = android.R.drawable.ic_menu_add

    /**
     * Compares title and icon; since icon never varies, equality depends on title alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconNavigateItem) return false
        return title == other.title && icon == other.icon
    }

    override fun hashCode(): Int {
        return title.hashCode() * 31 + icon.hashCode()
    }

    override fun toString(): String {
        return "IconNavigateItem(title=$title, icon=$icon)"
    }
}
