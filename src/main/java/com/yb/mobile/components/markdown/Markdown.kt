/*
 * Renders a markdown string in an Android TextView hosted inside Compose. The view factory creates
 * the TextView, applies the color, font size and line height from textStyle, and then builds a
 * Markwon instance. That instance uses inline parsing, LaTeX, a block handler that adds no newline
 * after the last block, a paragraph spacing factory, and then any extra plugins. The view and the
 * Markwon instance live in remembered state, and an effect re-renders the text whenever the
 * markdown or the Markwon instance changes.
 */
package com.yb.mobile.components.markdown

import android.widget.TextView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.viewinterop.AndroidView

import com.yb.mobile.utils.view.setLineHeightCompat

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin

import org.commonmark.node.Paragraph

@Composable
fun MarkdownContent(
    markdown: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    paragraphSpacing: Dp = 12.dp,
    extraPlugins: List<MarkwonPlugin> = emptyList(),

    ) {
    val context = LocalContext.current
    var textView by remember { mutableStateOf<TextView?>(null) }
    var markwon by remember { mutableStateOf<Markwon?>(null) }

    val density = LocalDensity.current.density
    // Multiplies by density and truncates to whole pixels; for example, 12.dp at density 2.75
    // gives 33 px.
    val dpToPx = remember(density) { { dp: Dp -> (dp.value * density).toInt() } }

    // On the first run markwon is null, so this does nothing; after the factory sets markwon the
    // effect restarts. textView is assigned before markwon, so the !! holds whenever markwon is
    // non-null.
    LaunchedEffect(markwon, markdown) {
        markwon?.setMarkdown(textView!!, markdown)
    }

    // AndroidView runs the factory once per view, so later changes to textStyle, paragraphSpacing
    // or extraPlugins do not reach this TextView or Markwon instance.
    AndroidView(
        factory = { ctx ->
            TextView(ctx).apply {
                textView = this
                if (textStyle.color.isSpecified) {
                    setTextColor(textStyle.color.toArgb())
                }
                setPadding(0, 0, 0, 0)
                if (textStyle.fontSize.isSpecified) {
                    // TextView.setTextSize(float) treats the number as sp, so only the numeric
                    // value of fontSize is used, whatever its unit.
                    setTextSize(textStyle.fontSize.value)
                }
                if (textStyle.lineHeight.isSpecified) {
                    setLineHeightCompat(textStyle.lineHeight)
                }
                markwon = Markwon.builder(context).apply {
                    usePlugin(MarkwonInlineParserPlugin.create())
                    // textSize is read after the font size is set, so formulas are sized in pixels
                    // to match the body text.
                    usePlugin(JLatexMathPlugin.create(textSize, JLatexMathPlugin.BuilderConfigure { }))
                    usePlugin(object : AbstractMarkwonPlugin() {

                        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                            // A block ends with a new line only when more follows it.
                            builder.blockHandler(BlockHandlerNoAdditionalNewLines())
                        }

                        override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                            // Receives the spacing as a plain dp number together with the
                            // converter rather than as pixels.
                            builder.appendFactory(
                                Paragraph::class.java, LastLineSpacingFactory(dpToPx, paragraphSpacing.value)
                            )
                        }
                    })


                    // Extra plugins are registered after the built-in ones.
                    for (plugin in extraPlugins) {
                        usePlugin(plugin)
                    }
                }.build()
                // Renders immediately so the view has content before the effect runs.
                markwon?.setMarkdown(this, markdown)
            }
        }, modifier = modifier
    )
}
