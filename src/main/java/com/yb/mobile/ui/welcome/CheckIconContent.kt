/*
 * Draws the check drawable as a Material 3 icon, padded at the start by the theme's icon padding.
 * The tint defaults to Color.Unspecified. Content reads a resource, so it must be called from
 * inside a composable.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.foundation.layout.padding

/**
 * 勾选图标内容组合项。
 * 绘制打勾图标。
 *
 * @param tint 图标着色；默认无特定着色。
 */
private class CheckIconContent(
    private val tint: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Unspecified
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        val painter = androidx.compose.ui.res.painterResource(id = com.yb.mobile.R.drawable.ic_check)
        androidx.compose.material3.Icon(
            painter = painter,
            contentDescription = "",
            modifier = androidx.compose.ui.Modifier.padding(start = com.yb.mobile.ui.theme.Constants.iconPadding),
            tint = tint
        )
    }
}
