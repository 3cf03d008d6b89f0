/*
 * Function object that maps a YBoardSkinState to its isDarkTheme flag.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.theme.YBoardSkinState

internal object DarkThemeSelector : (YBoardSkinState) -> Boolean {
  override fun invoke(state: YBoardSkinState) = state.isDarkTheme
}
