/*
 * Renders newText with the parts that differ from oldText highlighted, or shows a fallback message
 * when both texts are equal. A character diff from diff_match_patch is computed once per pair of
 * inputs and semantically cleaned up. It is then folded into an AnnotatedString that keeps equal
 * runs plain, styles inserted runs with diffTextStyle and drops deleted runs, so only the new
 * text's content appears.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.yb.ims.util.text.diff_match_patch

@Composable
fun showDiffText(
    oldText: String,
    newText: String,
    fallbackText: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(),
    diffTextStyle: SpanStyle = SpanStyle(color = Color(0xFF107DEE)),
    fallbackTextStyle: TextStyle = TextStyle(),
) {
    if (oldText == newText) {
        Text(text = fallbackText, modifier = modifier, style = fallbackTextStyle)
    } else {
        // The diff engine is remembered without keys, so one instance serves every recomposition
        // of this call site.
        val dmp = remember { diff_match_patch() }

        // Keyed on both texts, so the diff is recomputed only when either input changes.
        val diffs = remember(oldText, newText) {
            // Deadline from the diff timeout in seconds; a non-positive timeout means no limit
            val timeout = dmp.Diff_Timeout
            val deadline = if (timeout <= 0.0f) Long.MAX_VALUE else System.currentTimeMillis() + (timeout * 1000).toLong()
            dmp.diff_main(deadline, oldText, newText, true)
        }
        dmp.diff_cleanupSemantic(diffs)

        val text = buildAnnotatedString {
            // Example: old "abc" and new "abd" give EQUAL "ab", DELETE "c", INSERT "d", so the
            // output is a plain "ab" followed by a highlighted "d".
            diffs.forEach { diff ->
                if (diff.operation == diff_match_patch.Operation.INSERT) {
                    withStyle(diffTextStyle) {
                        append(diff.text)
                    }
                } else if (diff.operation == diff_match_patch.Operation.EQUAL) {
                    append(diff.text)
                }
            }
        }
        Text(text = text, modifier = modifier, style = textStyle)
    }
}

@Composable
fun DiffTextPreview() {
    showDiffText(
        oldText = "\u4f60\u597d\uff0c\u8fd9\u662f\u65e7\u7248\u672c\u7684\u6587\u672c\u3002\u5185\u5bb9\u5305\u62ec\u4e00\u4e9b\u57fa\u672c\u7684\u4fe1\u606f\u3002",
        newText = "\u4f60\u597d\uff0c\u8fd9\u662f\u66f4\u65b0\u7248\u672c\u7684\u6587\u672c\u3002\u5185\u5bb9\u5305\u62ec\u4e00\u4e9b\u57fa\u672c\u7684\u4fe1\u606f\uff0c\u4ee5\u53ca\u65b0\u589e\u7684\u529f\u80fd\u63cf\u8ff0\u3002",
        fallbackText = "\u4e24\u4e2a\u6587\u672c\u662f\u76f8\u540c\u7684",
        modifier = Modifier.background(Color.White, RectangleShape)
    )
}
