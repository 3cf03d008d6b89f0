/*
 * Lays out page content top to bottom and start-aligned, in a Column that fills the screen unless
 * the caller passes another modifier. The content runs inside the ColumnScope.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * 页面容器，作为页面元素的基本挂载
 */
@Preview
@Composable
fun YPageContainer(
    modifier: Modifier = Modifier.fillMaxSize(),
    content: @Composable ColumnScope.() -> Unit = {}
) {

    // Any modifier the caller passes replaces the fillMaxSize default instead of adding to it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}
