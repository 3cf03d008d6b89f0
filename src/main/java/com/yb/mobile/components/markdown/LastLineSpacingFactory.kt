/*
 * Builds a Markwon span factory that adds spacing below a block's last line, converting the given
 * dp value to whole pixels through the supplied converter.
 */
package com.yb.mobile.components.markdown

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.spans.LastLineSpacingSpan

class LastLineSpacingFactory(val dpToPx: (dp: Dp) -> Number, val spacing: Float) :
    SpanFactory {
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
        // Truncates toward zero, so 7.6 px becomes 7.
        val px = dpToPx(spacing.dp).toInt()
        return LastLineSpacingSpan(px)
    }
}
