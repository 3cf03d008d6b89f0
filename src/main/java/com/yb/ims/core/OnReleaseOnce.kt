package com.yb.ims.core

import com.yb.ims.ime.core.RimeContextUpdated

/**
 * Rime 上下文更新后提交当前的 Rime 文本
 */
suspend fun TextInputManager.onReleaseOnce(updated: RimeContextUpdated) {
    // The event's contents are not read; only its arrival triggers this commit.
    editor.commitRimeText()
}
