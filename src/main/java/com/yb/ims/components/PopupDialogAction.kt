/*
 * One dialog button: a label with a default, and its click handler.
 */
package com.yb.ims.components

data class PopupDialogAction(
    val name: String = "确定",
    val onClick: () -> Unit
)
