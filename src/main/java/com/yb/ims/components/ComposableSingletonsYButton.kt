/*
 * Holds two composable lambdas: an empty one, and a sample that draws a YButton sized 300 by 40 dp
 * with fixed text.
 */
package com.yb.ims.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Its body is empty, so invoking it composes nothing.
 */
internal val buttonLambda: @Composable () -> Unit = {}

internal val buttonSampleLambda: @Composable () -> Unit = {
    YButton(
        modifier = Modifier
            .width(300.dp)
            .height(40.dp),
        text = "测试按钮",
    )
}
