/*
 * Composable side effect that feeds Rime's prediction context from the text before the cursor. It
 * recomputes when the selection state or that text changes, and skips the update while the last
 * commit is 500 ms old or less.
 */
package com.yb.ims.ui.keyboard.boards.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.Rime
import com.yb.ims.ui.LocalYBoardViewModel
import com.yb.ims.util.compose.vm.FetchInputType
import com.yb.ims.util.compose.vm.useTextInput
import com.yb.ims.utils.LogUtils

@Preview
@Composable
fun PredictEffect(modifier: Modifier = Modifier) {
    val viewModel = LocalYBoardViewModel.current
    val state = viewModel.select { it.selection }

    val textInput = state.useTextInput(FetchInputType.BEFORE_CURSOR)

    // Keyed on both values, so a change to either restarts the block and cancels any run in
    // progress.
    LaunchedEffect(state, textInput) {
        val start = YIMS.instance.commitState.lastCommitInfo
        // Example: last commit at 1000 ms and now 1300 ms gives a delta of 300, so the context is
        // not updated.
        val delta = (System.currentTimeMillis() - start.timestamp)
        LogUtils.e("delta: $delta")
        if (delta > 500) {  // 距上次上屏超过500ms才更新预测上下文
            var txt = textInput
            // Sends at most 20 characters. takeLast keeps the ones nearest the cursor, so 25 characters before
            // the cursor yield characters 6 to 25.
            if (txt.length > 20) txt = txt.takeLast(20)
            Rime.updatePredictCtx(txt)
        }
    }
}
