/*
 * Composable hook that returns the text around the cursor of the current editor as a string.
 * Whenever the selection state changes, an effect reads text through the IME input connection and
 * keeps either the whole current paragraph or the part of the current line just before the cursor.
 * Content-change events from MyEditText's emitter write to the same state, so the latest write
 * wins. Because the returned value is read from that state, callers recompose on each update.
 */
package com.yb.ims.util.compose.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.yb.ims.components.test.ImeTextContentChange
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.YIMS
import com.yb.ims.core.types.SelectionState
import com.yb.ims.utils.LogUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.min

@Composable
fun useTextInput(
    selectionState: State<SelectionState?>,
    type: FetchInputType= FetchInputType.PARAGRAPH
): String {
    val text = remember {
        mutableStateOf("")
    }
    // Keyed on the selection value, so the block is cancelled and started again whenever a new
    // SelectionState arrives.
    LaunchedEffect(selectionState.value) {
        val currentState = selectionState.value
        var result = ""
        LogUtils.logInfo("selection Change: $currentState")
        try {
            val inputConnection = YIMS.instance?.editorInstance?.getInputConnection()
            if (inputConnection != null && currentState != null) {
                currentState.newSelStart.let { newSelStart->
                    when(type){
                        FetchInputType.PARAGRAPH-> {
                            // The limit of min(1024, newSelStart) means the call never asks for
                            // more characters than lie before the cursor.
                            val textBeforeCursor =
                                inputConnection.getTextBeforeCursor(min(1024, newSelStart), 0)
                                    ?.toString() ?: ""
                            val textAfterCursor =
                                inputConnection.getTextAfterCursor(1024, 0)?.toString() ?: ""
                            // Example: text before "ab\ncd" gives startIdx 3 and keeps "cd"; text
                            // after "ef\ngh" gives endIdx 2 and keeps "ef", so the result is
                            // "cdef". With no newline, lastIndexOf returns -1, startIdx becomes 0
                            // and all text read before the cursor is kept.
                            var startIdx = textBeforeCursor.lastIndexOf('\n') + 1;
                            var endIdx = textAfterCursor.indexOf('\n')
                            if (endIdx==-1){
                                endIdx=textAfterCursor.length
                            }
                            val beforCurrentParagraph=textBeforeCursor.substring(startIdx)
                            val afterCurrentParagraph=textAfterCursor.substring(0,endIdx)
                            result=beforCurrentParagraph+afterCurrentParagraph
                        }
                        FetchInputType.BEFORE_CURSOR->{
                            // Reads up to 10 characters and keeps the part after their last
                            // newline.
                            val textBeforeCursor =
                                inputConnection.getTextBeforeCursor(min(10, newSelStart), 0)
                                    ?.toString()
                                    ?.split("\n")
                            if (textBeforeCursor!=null) {
                                textBeforeCursor.lastOrNull()?.let { result = it }
                            }

                        }
                    }
                }
            }else{
                LogUtils.logInfo("IMS inputConnection is null")

            }
        }catch (e:Exception){
            LogUtils.logException(e)
        }

        // When the connection or the state is null, or an exception is thrown, result is still
        // empty and the text is cleared.
        text.value = result
    }

    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the subscription starts once while the hook stays in composition. launchIn
    // uses the remembered scope, so collection runs for the life of this composable rather than
    // for the life of the effect.
    LaunchedEffect(key1 = Unit) {
        MyEditText.eventEmitter.flowOf(
            ImeTextContentChange::class.java
        ).onEach {
            text.value = it.content
        }.launchIn(scope)
    }
    return text.value
}
