/*
 * Declares a composable that takes a modifier but emits no UI.
 */
package com.yb.ims.util.compose.modifiers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun insetBottom(modifier: Modifier = Modifier) {
}
