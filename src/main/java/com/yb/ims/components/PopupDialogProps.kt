/*
 * Bundles a dialog's composable body, its buttons and its dismiss callback.
 */
package com.yb.ims.components

import androidx.compose.runtime.Composable

data class PopupDialogProps(
    val content: @Composable () -> Unit,
    val actions: List<PopupDialogAction>,
    val onDismiss: () -> Unit
)
