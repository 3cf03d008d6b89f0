/*
 * Pairs a column's items with its Category, its index in that category and an isLast flag.
 */
package com.yb.ims.ui.keyboard.boards.components

data class GridColumnData(
    val category: Category,
    val indexInCategory: Int,
    val items: List<String>,
    val isLast: Boolean
) {
    companion object {
        /**
         * Copies all fields, forcing isLast to true.
         */
        fun asLast(data: GridColumnData): GridColumnData {
            return GridColumnData(data.category, data.indexInCategory, data.items, isLast = true)
        }
    }
}
