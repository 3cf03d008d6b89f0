/*
 * Draws one chat reply bubble that can hold a reasoning trace, a final answer, or both. When think
 * is non-null, ThoughtHint gets the finished flag and result, and the trimmed think text appears
 * below it, dimmed. When result is non-null, it is rendered as markdown. The copy and save actions
 * appear only once finished and showButtons are both true, and they are given the original input
 * along with the result.
 */
package com.yb.mobile.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.components.markdown.MobileMarkdown
import com.yb.mobile.ui.chat.actions.CopyIcon
import com.yb.mobile.ui.chat.actions.SaveIcon
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors

@Composable
fun ThinkProgress(
    input: String,
    think: String?,
    result: String?,
    finished: Boolean = false,
    showButtons: Boolean = true,
) {

    // The top-left corner is square (0.dp) and the other three are rounded at 13.dp, so the bubble
    // points toward its sender.
    Column(
        Modifier
            .clip(RoundedCornerShape(0.dp, 13.dp, 13.dp, 13.dp))
            .background(AppColors.tealBlueAlt)
            .padding(Constants.spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        think?.let {
            ThoughtHint(
                finished, result
            )
        }

        // This null check is separate from the hint's so the hint always sits above the trace; the
        // trace is cut off at 50 lines.
        think?.let {
            Text(
                it.trim(),
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 50,
                modifier = Modifier
                    .alpha(0.45f)
                    .padding(bottom = Constants.spacing)
            )
        }
        // A null result hides both the markdown and the action buttons, even when finished is
        // true.
        result?.let {
            MobileMarkdown(
                it.trim(),
                Modifier
            )
            if (finished && showButtons) {
                Spacer(Modifier.height(Constants.spacing))
                Row {
                    // The untrimmed result is passed here because CopyIcon does its own trimming
                    // before copying.
                    CopyIcon(result)
                    SaveIcon(input, result)
                }
            }
        }
    }
}
