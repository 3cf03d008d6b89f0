/*
 * Renders YBoardToolbar inside YPreview, passing true, for Compose's design-time preview.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YPreview

@Composable
@Preview
fun YBoardToolbarPreview() =
    YPreview(true) {
        YBoardToolbar()
    }
