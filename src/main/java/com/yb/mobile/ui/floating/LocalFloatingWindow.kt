/*
 * Provides the current ComposeFloatingWindow to composables; reading it without a provider throws.
 */
package com.yb.mobile.ui.floating

import androidx.compose.runtime.compositionLocalOf

val LocalFloatingWindow = compositionLocalOf<ComposeFloatingWindow> {
    error("CompositionLocal LocalFloatingWindow not present")
}
