/*
 * Declares a Compose preview that wraps an empty content block in YPreview.
 */
package com.yb.ims.ui.imspage.menu.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YPreview

@Preview
@Composable
fun SettingsMenuGridPreview() {
    YPreview {
    }
}
