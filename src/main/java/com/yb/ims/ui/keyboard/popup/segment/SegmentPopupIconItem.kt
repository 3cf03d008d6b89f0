/*
 * Bundles an integer icon, a comment string and a no-argument action callback.
 */
package com.yb.ims.ui.keyboard.popup.segment

data class SegmentPopupIconItem(
    val icon: Int,
    val comment: String,
    val action: () -> Unit,
)
