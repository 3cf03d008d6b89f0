package com.yb.ims.data.db

import com.yb.ims.core.YIMS

/**
 * 草稿：记录本次编辑中已上屏的文本，回车发送后清空
 */
object DraftHelper {
    val drafts = mutableListOf<String>()

    /** 强制上屏后调用：把最后一次上屏的文本记为草稿 */
    fun onTextCommitted() {
        YIMS.instance?.editorInstance?.lastCommitInfo?.commitText?.let { drafts.add(it) }
    }

    fun clearDrafts() {
        drafts.clear()
    }
}
