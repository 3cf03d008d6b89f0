/*
 * Pairs a tab title with the composable content rendered for it.
 */
package com.yb.ims.app.activity.debug

import androidx.compose.runtime.Composable

internal data class DebugTab(val title: String, val content: @Composable () -> Unit)
