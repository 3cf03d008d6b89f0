/*
 * Records a commit time and optional committed text, and announces each new record as an event
 * once it is built.
 */
package com.yb.ims.core.types

import com.yb.ims.core.YIMS
import com.yb.ims.utils.LogUtils

/**
 * 最后提交信息
 */
data class LastCommitInfo(
    val timestamp: Long = System.currentTimeMillis(),
    val commitText: String? = null
) {
    /**
     * 待处理的文本
     */
    var pendingText: String? = null

    init {
        // No event is emitted while YIMS.instance or its eventEmitter is null.
        YIMS.instance?.eventEmitter?.emit(this)
        LogUtils.logWarning("[YIMS] 发送 input change 事件")
    }
}
