/*
 * Lays out a centered row holding an optional tinted drawable, optional text and any extra
 * composable content, in that order. The default modifier supplies the background from
 * AiButtonStyle, and a caller passing its own modifier loses it.
 */
package com.yb.ims.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.util.compose.styles.AiButtonStyle

@Composable
fun YButton(
  modifier: Modifier = AiButtonStyle.aiButtonBackground(),
  text: String = "",
  icon: Int = 0,
  textStyle: TextStyle = TextStyle(
    color = YTheme.getColor("text"),
    fontSize = scaleSp(14),
    fontFamily = YTheme.fonts["alipuhui"]
  ),
  content: @Composable () -> Unit = {}
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Zero is never a valid Android resource id, so it marks "no icon".
    if (icon != 0) {
      // The button text doubles as the icon's accessibility label, which is empty for icon-only
      // buttons.
      Icon(
        painter = painterResource(icon),
        contentDescription = text,
        modifier = Modifier
          .size(scaleDp(20))
          .padding(end = if (text.isNotBlank()) scaleDp(6) else 0.dp),
        tint = YTheme.getColor("textPrimary")
      )
    }
    // Whitespace-only text is treated as absent, so "  " renders nothing.
    if (text.isNotBlank())
      Text(text = text, style = textStyle)
    // Extra content always comes after the icon and text.
    content()
  }
}

@Composable
@Preview
private fun YButtonPreview() {
  YPreview {
    YButton(text = "Button")
  }
}
