/*
 * Renders a markdown string through the shared MarkdownContent component and restyles it with an
 * extra Markwon plugin built from the current theme. The plugin takes its link, code, quote, list
 * and break colors from theme color keys, and turns dp sizes into whole pixels using the screen
 * density read during composition.
 */
package com.yb.ims.components

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.mobile.components.markdown.MarkdownContent
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.core.MarkwonTheme

/**
 * Overriding style replaces the whole default, including the 27sp line height and theme font.
 */
@Composable
fun YBoardMarkdown(
  markdown: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(
    color = YTheme.getColor("text"),
    fontSize = scaleSp(15),
    fontFamily = YTheme.fonts["alipuhui"],
    lineHeight = scaleSp(27)
  )
) {
  val theme = currentTheme()
  // The plugin callback is not composable and cannot read LocalContext itself, so the context is
  // captured here.
  val context = LocalContext.current

  // The unnamed scaleDp(12) fills MarkdownContent's fourth parameter by position, so it must stay
  // in that slot.
  MarkdownContent(
    markdown = markdown.trim(),
    modifier = modifier,
    textStyle = style,
    scaleDp(12),
    extraPlugins = listOf(object : AbstractMarkwonPlugin() {
      // Pixel sizes are density times dp, truncated; at density 3, block margin is 48px, bullet
      // width 15px and break height 3px.
      override fun configureTheme(builder: MarkwonTheme.Builder) {
        // The six multipliers scale heading levels one to six against the base size, so a
        // level-one heading over 15sp renders at 30sp.
        builder
          .linkColor(theme.getColor("primary").toArgb())
          .isLinkUnderlined(false)
          .codeTextColor(theme.getColor("text").toArgb())
          .codeBackgroundColor(theme.getColor("surfaceHeavy").toArgb())
          .codeBlockTextColor(theme.getColor("text").toArgb())
          .blockMargin((context.resources.displayMetrics.density * 16).toInt())
          .blockQuoteColor(theme.getColor("primary").toArgb())
          .listItemColor(theme.getColor("text").toArgb())
          .bulletWidth((context.resources.displayMetrics.density * 5).toInt())
          .headingTypeface(Typeface.DEFAULT_BOLD)
          .headingTextSizeMultipliers(floatArrayOf(2.0f, 1.5f, 1.17f, 1.0f, 0.83f, 0.67f))
          .thematicBreakColor(theme.getColor("border").toArgb())
          .thematicBreakHeight((context.resources.displayMetrics.density * 1).toInt())
      }
    })
  )
}

@Composable
@Preview
private fun YBoardMarkdownPreview() {
  YPreview(true) {
    YBoardMarkdown(
      markdown = "# Heading\n\nSome **bold** text."
    )
  }
}
