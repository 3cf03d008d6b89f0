/*
 * Pairs a label with a click callback that does nothing by default.
 */
package com.yb.ims.ui.imspage.myemoticons

data class BubbleDialogAction(
    val name: String,
    val onClick: () -> Unit = {},
)
