/*
 * Shows the first guide set from Guide06 whose condition holds, reading editorInfo from the shared
 * view model beforehand.
 */
package com.yb.ims.ui.guide

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.characters.Guide
import com.yb.mobile.biz.guide.Guide06

@Composable
@Preview
fun YBoardGuide(modifier: Modifier = Modifier) {
    val vm = LocalVm.current
    vm.useSelector { it.editorInfo }

    // First guide set whose condition holds
    val guide = Guide06.guideSets.firstOrNull { it.condition(it) }
    // When no set qualifies, nothing is drawn.
    guide?.let { Guide(set = it) }
}
