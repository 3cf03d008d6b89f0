/*
 * Button label, primary flag and click handler for an empty-state action.
 */
package com.yb.ims.components

data class EmptyActionData(
    val text: String,
    val isPrimary: Boolean = true,
    val onClick: () -> Unit = {}
)
