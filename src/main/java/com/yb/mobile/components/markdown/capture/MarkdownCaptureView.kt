/*
 * Builds an offscreen capture layout: a padded vertical column holding a rounded, translucent
 * white card with a title, a fixed subtitle and a markdown body, followed by a centered footer
 * with a logo and a label. The body is parsed once in the constructor by a Markwon instance with
 * inline-parser and LaTeX plugins, using theme colors read from TempColors. The resulting spanned
 * text and the Markwon instance stay public, so capture code can find the LaTeX spans and wait for
 * them. Only title can be changed after construction, while bodyText is rendered just once.
 */
package com.yb.mobile.components.markdown.capture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.sp
import com.yb.mobile.R
import com.yb.mobile.utils.view.setLineHeightCompat
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin

@SuppressLint("ViewConstructor")
class MarkdownCaptureView(
  context: Context,
  title: String = "标题",
  val bodyText: String = "内容由青柠键盘生成"
) : LinearLayout(context) {

  // 用于在 View 内部显示文本和Markdown渲染结果
  private val titleView: TextView
  val bodyTextView: TextView
  /**
   * Both lateinit fields are assigned inside bodyTextView's setup in init, so they are ready once
   * the constructor returns.
   */
  lateinit var markwon: Markwon
  lateinit var spanned: Spanned

  /**
   * 外部状态更新时，需要调用此方法来更新Title
   */
  var title: String = title
    set(newTitle) {
      // The property initializer stores the field without running this setter, so titleView need
      // not exist yet during construction. Later assignments also refresh the visible text.
      field = newTitle
      titleView.text = newTitle
    }

  init {
    orientation = VERTICAL
    // dpToPx truncates, so at density 2.75, 16dp gives 44px.
    val contentPadding = dpToPx(16)
    val outerPadding = dpToPx(16)
    setPadding(outerPadding, outerPadding, outerPadding, outerPadding)
    // These params only take effect when a parent lays the view out. For an offscreen capture, the
    // measure specs passed in decide the size.
    layoutParams = LayoutParams(
      LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
    )
    setBackgroundColor(0xFFEAE6FA.toInt())

    // --- 内容区 ---
    val contentCard = LinearLayout(context).apply {
      orientation = VERTICAL
      layoutParams =
        LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT
        )
      setPadding(contentPadding, contentPadding, contentPadding, contentPadding)

      // Opaque white with alpha 0.65 becomes about 166 of 255 in the ARGB int, so the outer
      // background shows through the card.
      val contentBgColor =
        Color(
          255, 255, 255, 255
        )
          .copy(alpha = 0.65f).toArgb()
      background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(contentBgColor)
        cornerRadius = dpToPx(8).toFloat()
      }
    }
    // 标题
    titleView = TextView(context).apply {
      text = title
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
      setTextColor(TempColors.getColorArgb("text"))
      setTypeface(null, android.graphics.Typeface.BOLD)
      setPadding(0, 0, 0, dpToPx(8))
    }
    // Subtitle
    val subtitleView = TextView(context).apply {
      text = "内容由青柠键盘生成"
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
      setTextColor(TempColors.getColorArgb("textSub"))
      setPadding(0, 0, 0, dpToPx(8))
    }
    bodyTextView = TextView(context).apply {
      setTextColor(TempColors.getColorArgb("text"))
      textSize = 15f
      // The line height is fixed at 27sp regardless of the 15sp text size, which adds space
      // between lines.
      setLineHeightCompat(27.sp)
      val markwonBuilder = Markwon.builder(context)
      markwonBuilder.usePlugin(MarkwonInlineParserPlugin.create())
      // textSize here reads back the 15sp set above as pixels, so formulas render at the same
      // pixel size as the body text.
      markwonBuilder.usePlugin(JLatexMathPlugin.create(textSize, JLatexMathPlugin.BuilderConfigure { }))
      markwonBuilder.usePlugin(object : AbstractMarkwonPlugin() {
        override fun configureTheme(themeBuilder: MarkwonTheme.Builder) {
          themeBuilder.linkColor(TempColors.getColorArgb("primary"))
          themeBuilder.codeBackgroundColor(TempColors.getColorArgb("surfaceHeavy"))
          themeBuilder.codeBlockBackgroundColor(TempColors.getColorArgb("surfaceHeavy"))
          themeBuilder.isLinkUnderlined(false)
          // Theme sizes are in pixels, so dp values are multiplied by density and truncated: 24dp
          // at density 3 gives 72px.
          themeBuilder.blockMargin((24 * context.resources.displayMetrics.density).toInt())
          themeBuilder.blockQuoteColor(TempColors.getColorArgb("primary"))
          themeBuilder.listItemColor(TempColors.getColorArgb("text"))
          themeBuilder.bulletWidth((5 * context.resources.displayMetrics.density).toInt())
          themeBuilder.codeTextColor(TempColors.getColorArgb("text"))
          themeBuilder.codeBackgroundColor(TempColors.getColorArgb("surfaceHeavy"))
          themeBuilder.headingTypeface(android.graphics.Typeface.DEFAULT_BOLD)
          // The six multipliers map to heading levels one to six. With 15sp body text, a level-one
          // heading is 30sp and level six is about 10sp.
          themeBuilder.headingTextSizeMultipliers(floatArrayOf(2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f))
          themeBuilder.thematicBreakColor(TempColors.getColorArgb("borderLight"))
          themeBuilder.thematicBreakHeight((1 * context.resources.displayMetrics.density).toInt())
        }
      })
      markwon = markwonBuilder.build()
      // toMarkdown parses and renders once. setParsedMarkdown puts the result into this TextView
      // and lets async drawables such as formulas attach to it, which is what the capture code
      // waits on.
      spanned = markwon.toMarkdown(bodyText)
      markwon.setParsedMarkdown(this, spanned)
    }
    contentCard.addView(titleView)
    contentCard.addView(subtitleView)
    contentCard.addView(bodyTextView)
    // --- Footer ---
    val footerLayout = LinearLayout(context).apply {
      orientation = HORIZONTAL
      gravity = Gravity.CENTER
      setPadding(0, dpToPx(16), 0, 0)
    }

    // Logo
    val logoPlaceholder = ImageView(context).apply {
      setImageResource(R.drawable.ic_logo)
      layoutParams =
        LayoutParams(dpToPx(24), dpToPx(24)).apply {
          setMargins(0, 0, dpToPx(8), 0)
        }
    }

    val footerTextView = TextView(context).apply {
      text = "青柠键盘"
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
      setTextColor(Color.Black.copy(alpha = 0.65f).toArgb())
      gravity = Gravity.CENTER_VERTICAL
    }

    footerLayout.addView(logoPlaceholder)
    footerLayout.addView(footerTextView)

    // 将所有子视图添加到根布局
    addView(contentCard)
    // The card is added first and the footer last, so the footer sits below the content in the
    // vertical column.
    addView(footerLayout)
  }

  /**
   * applyDimension returns a float, which toInt truncates toward zero instead of rounding.
   */
  private fun dpToPx(dp: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
  ).toInt()
}
