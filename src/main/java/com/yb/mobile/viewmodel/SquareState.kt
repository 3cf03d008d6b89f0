/*
 * Holds the square screen's items and refreshing flag; it defaults to an empty list and false.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.repository.db.EmojiInSquareE

data class SquareState(
    val itemList: List<EmojiInSquareE> = emptyList(),
    val isRefreshing: Boolean = false
)
