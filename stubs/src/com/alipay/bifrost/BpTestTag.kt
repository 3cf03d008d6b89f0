// Stand-in for the vendor's minified bifrost test-tag modifier `bpTestTag` (absent from the tree),
// called by the key popups (SegmentKeyTouchHandler): it tags the node so tests can find it.
package com.alipay.bifrost

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

fun Modifier.bpTestTag(layer: Int): Modifier = this.testTag("bp$layer")
