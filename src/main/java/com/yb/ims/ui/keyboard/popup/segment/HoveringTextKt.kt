/*
 * Shows one character centered in a box, in the theme's on-primary text color when selected and
 * its plain text color otherwise.
 */
package com.yb.ims.ui.keyboard.popup.segment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.r
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alipay.bifrost.a_2
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.toLayoutDp
import com.yb.ims.theme.helper.toLayoutSp
import com.yb.ims.theme.style.common.YTextStyle

@Composable
fun HoveringText(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = a_2.B(4, modifier.r(42.toLayoutDp(), 48.toLayoutDp())),
    ) {
        // Only the selected flag changes the color; the text is drawn the same way in both cases.
        val textColor = YTheme.colorOf(
            if (selected) {
                "textOnPrimary"
            } else {
                "text"
            }
        )
        // The font size uses layout sp, like the box's layout dp sizes, and the font family comes
        // from YTextStyle.
        Text(
            text = text,
            modifier = Modifier.Companion
                .align(Alignment.Companion.Center),
            color = textColor,
            fontSize = 28.toLayoutSp(),
            fontFamily = YTextStyle.resolveFontFamily(),
        )
    }
}
