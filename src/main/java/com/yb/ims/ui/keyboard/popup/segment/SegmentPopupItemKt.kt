/*
 * Draws one cell of the segment popup as a fixed-size box holding the item's text and, if it has
 * one, its comment. The selected flag drives every style choice: when true the box takes the
 * caller's hover box style and both texts use the on-primary colour keys. When false no box style
 * is applied and the plain text and comment colours are used.
 */
package com.yb.ims.ui.keyboard.popup.segment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alipay.bifrost.BifrostModifiers
import com.yb.ims.components.YTextCanvas
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.style.common.YBoxStyle
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.theme.style.common.applyBoxStyle

/**
 * This is the style for selected text; it matches textStyle except for its colour key.
 */
val primaryStyle =
  YTextStyle(fontSize = 21f, color = "textOnPrimary", fontWeight = 700, visible = true)

val textStyle =
  YTextStyle(fontSize = 21f, color = "text", fontWeight = 700, visible = true)

val primaryCommentStyle =
  YTextStyle(fontSize = 8f, color = "textOnPrimary", fontWeight = 700, visible = true)

val commentStyle =
  YTextStyle(fontSize = 8f, color = "textKeyComment", fontWeight = 700, visible = true)

@Composable
fun SegmentPopupItemView(
  item: SegmentPopupItem,
  selected: Boolean,
  hoverTextBoxStyle: YBoxStyle?,
  modifier: Modifier = Modifier,
) {
  // The cell is 42 by 48 scaled dp whatever the length of the text.
  Box(
    modifier =
      BifrostModifiers.withLayer(4, modifier.size(42.scaleDp, 48.scaleDp))
        .applyBoxStyle(if (selected) hoverTextBoxStyle else null),
    contentAlignment = Alignment.TopCenter,
  ) {
    val itemTextStyle = if (selected) primaryStyle else textStyle
    YTextCanvas(text = item.text, style = itemTextStyle, modifier = Modifier.align(Alignment.CenterEnd))
    // A null comment leaves only the main text in the cell.
    if (item.comment != null) {
      val itemCommentStyle = if (selected) primaryCommentStyle else commentStyle
      YTextCanvas(
        text = item.comment,
        style = itemCommentStyle,
        modifier = BifrostModifiers.withLayer(2, Modifier.align(Alignment.CenterStart)),
      )
    }
  }
}
