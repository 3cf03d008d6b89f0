package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Ignores the Int argument; each item is an 80 dp box with the string as its text.
 */
val gridItemLambda: @Composable (String, Modifier, Int) -> Unit =
    { item, modifier, _ ->
        Box(
            modifier = modifier.size(80.dp)
        ) {
            Text(text = item)
        }
    }
