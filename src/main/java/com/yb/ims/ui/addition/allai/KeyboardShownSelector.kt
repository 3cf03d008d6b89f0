/*
 * Function object that reports whether a YBoardState marks the keyboard as shown.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.core.YBoardState

internal object KeyboardShownSelector : (YBoardState) -> Boolean {
  override fun invoke(state: YBoardState): Boolean = state.keyboardShown
}
