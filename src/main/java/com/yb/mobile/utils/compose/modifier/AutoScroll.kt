/*
 * Adds vertical scrolling and, each time the scrollable range changes, waits 50 ms, then animates
 * to the new end if enabled and within 300 pixels of it.
 */
package com.yb.mobile.utils.compose.modifier

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

import kotlinx.coroutines.delay

import kotlin.math.abs

@Composable
fun Modifier.autoScroll(state: ScrollState = rememberScrollState(), enabled: Boolean = true): Modifier {
    // Read through updated state so the running effect sees the latest flag without restarting.
    val isEnabled by rememberUpdatedState(enabled)

    // Follow the end of the content while the view is already close to it
    LaunchedEffect(state.maxValue) {
        delay(50)
        // Example: max grows 1000→1200 at value 1000, gap 200, so it scrolls.
        if (isEnabled && (abs(state.maxValue - state.value) < 300)) {
            state.animateScrollTo(state.maxValue)
        }
    }

    return this.verticalScroll(state)
}
