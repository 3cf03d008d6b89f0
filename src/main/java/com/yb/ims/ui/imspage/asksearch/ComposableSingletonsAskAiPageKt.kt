/*
 * Holds one shared composable lambda for an action bar made of two equal-width text labels with a
 * half-dp vertical rule between them. Because the lambda is a field of a Kotlin object, it is
 * built once and reused wherever it is referenced. It takes no parameters and reads its colors and
 * font family from the theme each time it composes.
 */
package com.yb.ims.ui.imspage.asksearch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alipay.bifrost.BifrostModifiers
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.mobile.ui.base.noRippleClickable

object ComposableSingletonsAskAiPageKt {
    // Bottom bar with a "save" action, a thin divider and a "send" action.
    @JvmField
    val actionRow: @Composable () -> Unit = {
        Row(
            modifier = BifrostModifiers.applyDp(24, Modifier.fillMaxWidth()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1 with fill set to true makes this label and the send label split the
            // space left after the divider evenly.
            Text(
                text = "保存到相册",
                modifier = Modifier.weight(1.0f, true).noRippleClickable { },
                color = YTheme.getColor("primary"),
                fontSize = 16.scaleSp,
                fontFamily = YTextStyle.resolveFontFamily(),
                textAlign = TextAlign.Center
            )
            // This divider has no weight, so it takes its 0.5.dp first and stretches to the row's
            // height.
            Box(
                modifier = Modifier.fillMaxHeight().width(0.5.dp).background(YTheme.getColor("borderLight"), RectangleShape)
            )
            Text(
                text = "发送",
                modifier = Modifier.weight(1.0f, true),
                color = YTheme.getColor("primary"),
                fontSize = 16.scaleSp,
                fontFamily = YTextStyle.resolveFontFamily(),
                textAlign = TextAlign.Center
            )
        }
    }
}
