/*
 * Turns a YBoxStyle into Compose modifiers: a shadow, then a background filled in a rounded shape.
 * Sizes pass through scaleDp and color names resolve through YTheme.getColor.
 */
package com.yb.ims.theme.style.common

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.util.compose.modifiers.iosShadow

@Composable
fun Modifier.applyBoxStyle(style: YBoxStyle?): Modifier {
    // A null style leaves the modifier chain untouched.
    if (style == null) {
        return this
    }
    // A missing radius becomes 0, giving square corners.
    val shape = RoundedCornerShape(scaleDp(style.borderRadius?:0.0f))

    return this
        .iosShadow(
            scaleDp(style.shadowRadius?:0.0f), scaleDp(style.shadowDx?:0.0f), scaleDp(style.shadowDy?:0.0f),
            scaleDp(style.borderRadius?:0.0f), YTheme.getColor(style.shadowColor?:"transparent"))
        .background(YTheme.getColor(style.bgColor?:"transparent"), shape = shape)
}
