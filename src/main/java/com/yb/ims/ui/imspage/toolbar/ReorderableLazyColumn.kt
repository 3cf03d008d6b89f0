package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Fixed title text at 30 sp, usable as a lazy list item.
 */
val titleLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Title 2",
        fontSize = 30.sp
    )
}
