/*
 * Composes AskAddition with no arguments, nested inside ThemeProvider's content lambda.
 */
package com.yb.ims.ui.addition.ask

import androidx.compose.runtime.Composable

import com.yb.ims.theme.ThemeProvider

@Composable
fun AskAdditionPreview() {
    ThemeProvider {
        AskAddition()
    }
}
