/*
 * Forwards a like for a square emoji item to the app repository.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.repository.db.EmojiInSquareE
import com.yb.mobile.utils.AppManager

suspend fun likeEmojiInSquare(item: EmojiInSquareE) {
    AppManager.repository.likeEmojiInSquare(item)
}
