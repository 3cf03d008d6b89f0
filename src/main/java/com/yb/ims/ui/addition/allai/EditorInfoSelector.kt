/*
 * Function object that reads a YBoardState's nullable EditorInfo, for use as a selector.
 */
package com.yb.ims.ui.addition.allai

import android.view.inputmethod.EditorInfo
import com.yb.ims.core.YBoardState

internal object EditorInfoSelector : (YBoardState) -> EditorInfo? {
  override fun invoke(state: YBoardState): EditorInfo? = state.editorInfo
}
