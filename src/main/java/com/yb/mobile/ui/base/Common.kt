/*
 * Provides click modifiers that show no ripple and can throttle clicks per named channel.
 * noRippleClickable wraps Compose clickable with a null indication. A file-level map keeps the
 * last accepted click time for each channel name, shared by every caller.
 */
package com.yb.mobile.ui.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    throttleChannelName: String? = null,
    throttleDelta: Long = 1000L, // 节流时间间隔（毫秒）
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // The callback is rebuilt only when the channel, interval or callback changes, and it reads
    // and writes the shared map on each click.
    val onClick = remember(throttleChannelName, throttleDelta, onClick) {
        throttledClick@{
            if (throttleChannelName != null) {
                // 节流
                val t = System.currentTimeMillis()
                val last = lastClickTimes[throttleChannelName] ?: 0L
                val delta = t - last
                // For example, with a 1000 ms interval and a last accepted click at 5000, a click
                // at 5600 is dropped and a click at 6000 goes through, since 1000 is not less than
                // 1000.
                if (delta < throttleDelta) {
                    return@throttledClick
                }
                // Only accepted clicks update the timestamp, so a fast burst is measured from its
                // first tap.
                lastClickTimes[throttleChannelName] = t
            }
            onClick()
        }
    }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onClick
    )
}
/**
 * Modifiers that use the same channel name share one entry, so a click on one element can suppress
 * another, and entries are never removed.
 */
private val lastClickTimes = mutableMapOf<String, Long>()

/**
 * noRippleClickable with its defaults (enabled, no throttle), under the names the keyboard's
 * views call it by.
 */
fun Modifier.click(onClick: () -> Unit): Modifier = noRippleClickable(onClick = onClick)

fun Modifier.clickableItem(onClick: () -> Unit): Modifier = noRippleClickable(onClick = onClick)

fun Modifier.plainClickable(onClick: () -> Unit): Modifier = noRippleClickable(onClick = onClick)
