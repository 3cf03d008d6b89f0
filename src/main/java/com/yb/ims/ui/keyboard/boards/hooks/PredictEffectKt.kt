package com.yb.ims.ui.keyboard.boards.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.Rime
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.vm.FetchInputType
import com.yb.ims.util.compose.vm.useTextInput
import com.yb.ims.utils.LogUtils

@Composable
@Preview
fun PredictEffect(
    modifier: Modifier = Modifier,
) {
    val vm = LocalVm.current
    val selectionState = vm.useSelector { it.selectionState }
    val text = useTextInput(selectionState, FetchInputType.BEFORE_CURSOR)
    // Reruns whenever the selection or the text before the cursor changes, cancelling any earlier
    // run still in progress.
    LaunchedEffect(selectionState, text) {
        val lastCommitInfo = YIMS.getInstance().editorInstance.lastCommitInfo
        val delta = System.currentTimeMillis() - lastCommitInfo.timestamp
        LogUtils.e("delta: $delta")
        // Only refresh the prediction context when the last commit is older than 500 ms
        if (delta > 500) {
            // At most 20 characters go to Rime; takeLast keeps the trailing ones, so a 35-character
            // text sends only its last 20.
            val preedit = if (text.length > 20) text.takeLast(20) else text
            Rime.updatePredictCtx(preedit)
        }
    }
}
