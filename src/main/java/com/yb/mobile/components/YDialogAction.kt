/*
 * Describes one dialog button. By default, a click closes the dialog before onClick runs.
 */
package com.yb.mobile.components

data class YDialogAction(
    val text: String,
    val isPrimary: Boolean = false,
    val clickDismiss: Boolean = true,
    val onClick: () -> Unit = { }
)
