/*
 * Wraps a list and a refreshing flag into a new SquareState; despite the suspend modifier, it
 * never suspends.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.repository.db.EmojiInSquareE

internal suspend fun squareStateOf(list: List<EmojiInSquareE>, isRefreshing: Boolean): SquareState {
    return SquareState(itemList = list, isRefreshing = isRefreshing)
}
