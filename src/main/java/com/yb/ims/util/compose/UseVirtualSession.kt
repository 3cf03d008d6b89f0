/*
 * Each time resultText changes, the text last committed to the current input connection is
 * replaced with the new text inside one batch edit. The committed text is remembered across
 * recompositions.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.yb.ims.core.YIMS
import com.yb.ims.utils.LogUtils

/**
 * 虚拟会话
 * resultText 变化时将新文本提交给InputConnection，替换上次提交的文本
 */
@Composable
fun useVirtualSession(active: Boolean, resultText: String?) {
    var lastSessionText = remember { mutableStateOf("") }

    LaunchedEffect(resultText) {

        LogUtils.e("resultText 变化:${lastSessionText.value.length} -> $resultText")

        val tmpLastText = lastSessionText.value
        if (!(resultText == lastSessionText.value)) {
            if (resultText != null) {

                val ims = YIMS.instance
                if (ims != null) {
                    val ic = ims.currentInputConnection
                    if (ic != null) {
                        val currentPos = ims?.selectionState?.newSelEnd ?: -1
                        LogUtils.e("updateSessionText: lastText=$tmpLastText, text=${resultText}, pos=$currentPos")

                        ic.beginBatchEdit()
                        // With the cursor at 10 and a last commit of "abc", characters 7 to 10 get
                        // overwritten; with no position (-1), the text is only inserted.
                        if (currentPos >= 0) {
                            // 选中光标前上次提交的文本，以便替换
                            ic.setSelection(currentPos - tmpLastText.length, currentPos)
                        }
                        ic.commitText(resultText, 1) // 替换选中文本
                        ic.endBatchEdit()
                        // This is set only after a commit, so a null text or missing connection
                        // keeps the old text to replace.
                        lastSessionText.value = resultText
                    }
                }
            }
        }
    }

}
