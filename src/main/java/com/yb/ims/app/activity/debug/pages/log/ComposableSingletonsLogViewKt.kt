/*
 * Holds fixed text labels as composable lambdas with a RowScope receiver, so each can be passed
 * directly as a row-scoped content slot.
 */
package com.yb.ims.app.activity.debug.pages.log

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsLogViewKt {
    val scrollToBottomLabel: @Composable RowScope.() -> Unit = {
        Text(text = "跳转底部")
    }
    val saveLogLabel: @Composable RowScope.() -> Unit = {
        Text(text = "保存日志")
    }
    val uploadLogLabel: @Composable RowScope.() -> Unit = {
        Text(text = "上传日志")
    }
}
