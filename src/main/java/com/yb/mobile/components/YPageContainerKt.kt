/*
 * Declares a page container composable with a title, a column-scoped content slot and a background
 * brush defaulting to ydBackgroundBrush.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

@Composable
fun YPageContainer(
    title: String,
    modifier: Modifier = Modifier,
    backgroundBrush: Brush = ydBackgroundBrush,
    content: @Composable ColumnScope.() -> Unit = {}
){
}
