/*
 * Holds a composable lambda for the custom bar; its body is empty, so it draws nothing.
 */
package com.yb.ims.components

import androidx.compose.runtime.Composable

internal val customBarLambda: @Composable () -> Unit = {}
