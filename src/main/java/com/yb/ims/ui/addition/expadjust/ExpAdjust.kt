/*
 * Declares a preview-annotated composable whose body emits no UI.
 */
package com.yb.ims.ui.addition.expadjust

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun ExpAdjust() {
}
