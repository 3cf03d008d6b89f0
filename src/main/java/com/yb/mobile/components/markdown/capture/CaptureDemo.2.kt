package com.yb.mobile.components.markdown.capture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Row-scoped slot content that renders the label only, with no click handling.
 */
val captureDemoLambda: @Composable (RowScope.() -> Unit) = {
    Text("保存截屏")
}
