/*
 * Previews the skin picker page inside YPreview for the IDE preview pane.
 */
package com.yb.ims.ui.imspage.skin

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YPreview

@Preview
@Composable
private fun YBoardSkinPreview() {
    YPreview {
        YBoardSkin()
    }
}
