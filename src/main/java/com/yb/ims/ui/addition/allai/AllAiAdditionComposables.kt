/*
 * Defines a composable that shows a padded capture action with an icon and a text label, and a
 * preview that renders it inside YPreview.
 */
package com.yb.ims.ui.addition.allai

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.theme.YPreview

internal val captureIconLambda = @Composable {
  YAiAction(
    modifier = Modifier.padding(16.dp),
    icon = R.drawable.ic_capture,
    text = "截屏"
  )
}

@Composable
internal fun YAiActionPreview() {
  YPreview(content = captureIconLambda)
}
