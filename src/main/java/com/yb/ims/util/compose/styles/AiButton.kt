/*
 * Builds a modifier that sizes an element to 36 scaled dp and gives it the shared AI button
 * background, plus a preview showing it inside a 200 dp square on the theme's bg colour.
 */
package com.yb.ims.util.compose.styles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alipay.bifrost.a_2
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp

@Preview
@Composable
fun StylePreview() {
    YPreview {
        Box(
            modifier = Modifier
                .background(YTheme.getColor("bg"))
                .size(200.dp)
        ) {
            Box(
                modifier = Modifier
                    .withAiButtonStyle()
            )
        }
    }
}

fun Modifier.withAiButtonStyle(): Modifier {
    val style = AiButtonStyle.aiButtonBackground()
    // The size comes first so the background fills exactly that area; the chained modifier then
    // goes through a_2.x with 8.
    return a_2.x(8, this.size(36.scaleDp) then style)
}
