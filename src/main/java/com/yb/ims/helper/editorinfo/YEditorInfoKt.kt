/*
 * Reads imeOptions to test the no-enter-action flag and to map the action bits to an Enter-key
 * label.
 */
package com.yb.ims.helper.editorinfo

import android.view.inputmethod.EditorInfo

/**
 * The flag overrides any action, and unlisted actions fall back to 完成.
 */
fun EditorInfo.getImeActionLabel(): String = if (hasNoEnterAction()) {
    "换行"
} else when (imeOptions and EditorInfo.IME_MASK_ACTION) {
    EditorInfo.IME_ACTION_SEARCH -> "搜索"
    EditorInfo.IME_ACTION_SEND -> "发送"
    EditorInfo.IME_ACTION_GO -> "前往"
    EditorInfo.IME_ACTION_DONE -> "完成"
    EditorInfo.IME_ACTION_NEXT -> "继续"
    EditorInfo.IME_ACTION_PREVIOUS -> "返回"
    else -> "完成"
}

fun EditorInfo.hasNoEnterAction(): Boolean {
    return imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION == EditorInfo.IME_FLAG_NO_ENTER_ACTION
}
