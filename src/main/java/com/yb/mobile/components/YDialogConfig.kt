/*
 * Holds everything YConfirm draws. The title defaults to a non-empty string, so the heading shows
 * unless the title is set to empty.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

data class YDialogConfig(
    val title: String="绑定手机号",
    val actions: List<YDialogAction>,
    val content: @Composable ColumnScope.() -> Unit
)
