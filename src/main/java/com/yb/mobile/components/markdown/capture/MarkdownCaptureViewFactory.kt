/*
 * Supplies a ready-made capture view for hosting code that needs a factory from Context to view.
 * The object is itself a Function1, so it can be passed straight to AndroidView. Each call builds
 * a new view from a heading string and a markdown body, then sets its layout params.
 */
package com.yb.mobile.components.markdown.capture

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

// Builds the capture view with a sample markdown document.
internal object MarkdownCaptureViewFactory : Function1<Context, MarkdownCaptureView> {
    /**
     * Every call builds a fresh view. In the body, "\$" escapes Kotlin's template sign and "\\"
     * becomes one backslash, so "\$ a \\neq 0 \$" reaches the view as inline math "$ a \neq 0 $",
     * and "\$\$...\$\$" becomes display math.
     */
    override fun invoke(context: Context) = MarkdownCaptureView(
        context,
        "一元二次方程的求根公式",
        "一元二次方程的求根公式如下：\n\n对于形如 \$ ax^2 + bx + c = 0 \$ 的方程，其中 \$ a \\neq 0 \$，其根（解）可以通过以下公式求得：\n\n\n\$\$x = \\frac{ -b \\pm \\sqrt{b^2 - 4ac} }{ 2a }\$\$\n\n\n**步骤解释：**\n\n1. **计算判别式** (\$ \\Delta \$)：\n\n\n\$\$\\Delta = b^2 - 4ac\$\$\n\n\n   判别式的值决定了方程的根的性质。\n   \n2. **求解根**：\n   - 若 \$ \\Delta > 0 \$，方程有两个不同的实数根：\n\n\n\$\$x_1 = \\frac{ -b + \\sqrt{\\Delta} }{ 2a }, \\quad x_2 = \\frac{ -b - \\sqrt{\\Delta} }{ 2a }\$\$\n\n\n   - 若 \$ \\Delta = 0 \$，方程有一个实数重根：\n\n\n\$\$x = \\frac{ -b }{ 2a }\$\$\n\n\n   - 若 \$ \\Delta < 0 \$，方程有两个共轭的虚数根：\n\n\n\$\$x_1 = \\frac{ -b }{ 2a } + \\frac{ \\sqrt{|\\Delta|} }{ 2a }i, \\quad x_2 = \\frac{ -b }{ 2a } - \\frac{ \\sqrt{|\\Delta|} }{ 2a }i\$\$\n\n\n**示例：**\n\n解方程 \$ 2x^2 - 4x + 2 = 0 \$：\n\n1. 判别式：\n\n\n\$\$\\Delta = (-4)^2 - 4 \\times 2 \\times 2 = 16 - 16 = 0\$\$\n\n\n2. 重根：\n\n\n\$\$x = \\frac{ 4 }{ 4 } = 1\$\$\n\n\n因此，方程的唯一实数解为 \$ x = 1 \$。"
    ).also {
        // Width fills the parent while height follows the content, which gives the view a natural
        // height inside the vertically scrolling column.
        it.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
