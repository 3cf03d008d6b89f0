/*
 * Holds a lambda that shows the toolbar editing page.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.runtime.Composable

val diyToolbarLambda: @Composable () -> Unit = {
    ToolbarDiy()
}
