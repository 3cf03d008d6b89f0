/*
 * Describes how an anchored popup is placed: its position, size and minimum edge padding, plus a
 * dismiss callback. Equality and hashing cover every field and the fixed padding, so two instances
 * built from identical values compare equal.
 */
package com.yb.ims.ui.float_.hooks

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

class PopupAnchorParams(
    val position: PopupPosition,
    val size: DpSize,
    val minEdgePadding: Dp,
    val onDismiss: () -> Unit = {},
) {
    // Always 8.dp, so its checks in equals and hashCode never tell instances apart.
    val padding = 8.dp

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupAnchorParams) return false

        if (position != other.position) return false
        if (size != other.size) return false
        if (padding != other.padding) return false
        if (minEdgePadding != other.minEdgePadding) return false
        // Lambdas compare by reference, so params built with different callback instances are
        // unequal even when all other fields match.
        if (onDismiss != other.onDismiss) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + minEdgePadding.hashCode()
        result = 31 * result + onDismiss.hashCode()
        return result
    }

    override fun toString(): String {
        return "PopupAnchorParams(position=$position, size=$size, padding=$padding, minEdgePadding=$minEdgePadding, onDismiss=$onDismiss)"
    }
}
