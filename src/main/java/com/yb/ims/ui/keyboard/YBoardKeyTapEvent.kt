/*
 * Describes what one key tap does, and onPress applies it through the current input service's view
 * model. If the event has text, that text is committed. Otherwise a caps setting is stored, or the
 * key code goes to the text input manager. Enter may become the editor's action instead, and the
 * voice key starts speech recognition. After that, a page or keyboard-type toggle (or else an
 * ASCII toggle) updates the view model, and a one-shot upper caps state falls back to lower.
 */
package com.yb.ims.ui.keyboard

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import androidx.compose.runtime.State

import com.yb.ims.core.CapsMode
import com.yb.ims.core.Speech
import com.yb.ims.core.TextInputManager
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.ims.helper.editorinfo.hasNoEnterAction
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

data class YBoardKeyTapEvent(
    val code: Int = 0,
    val inputText: String? = null,
    val modeToggle: KeyboardType? = null,
    val asciiToggle: Boolean? = null,
    val imsPageToggle: YBoardImsPage? = null,
    val keyMeta: CapsMode? = null,
    val beforePress: () -> Unit = {}
) {
    fun onPress(metaState: State<Int>, pressType: String = "", neighborInfo: Array<RimeKeyNeighbor> = arrayOf()) {
        // Nothing happens when no input service is running.
        val ims = YIMS.current ?: return
        val model: YBoardViewModel = ims.viewModel
        // The beforePress hook runs before any commit or key handling.
        beforePress()

        if (inputText != null) {
            TextInputManager.getInstance().commitText(inputText)
        } else {
            val meta = metaState.value
            if (keyMeta != null) {
                LogUtils.logInfo("KeyMetaSet $metaState $keyMeta")
                model.update { it.copy(capsMode = keyMeta) }
            } else {
                val inputManager = TextInputManager.getInstance()
                // Composing means the engine holds unfinished input that is not just a prediction.
                val isComposing =
                    YIMS.getInstance().viewModel.state.value.imeStatus.isComposing && !YIMS.getInstance().viewModel.state.value.imeStatus.isPredicting
                if (code == KeyEvent.KEYCODE_ENTER) {
                    // Enter is sent as a key while composing or when the editor declares no enter
                    // action, so the engine can consume it; otherwise the editor's own action is
                    // performed.
                    if (YIMS.getInstance().currentInputEditorInfo.hasNoEnterAction() || isComposing) {
                        inputManager.handleKey(code, meta, neighborInfo)
                    } else {
                        // Masking with IME_MASK_ACTION keeps only the action id bits of imeOptions
                        // and drops the flag bits.
                        val action =
                            YIMS.getInstance().currentInputEditorInfo.imeOptions and EditorInfo.IME_MASK_ACTION
                        YIMS.getInstance().editorInstance.getInputConnection()?.performEditorAction(action)
                    }
                } else if (code == KeyEvent.KEYCODE_VOICE_ASSIST) {
                    val speech = Speech(YIMS.getInstance())
                    speech.recognizer?.startListening(speech.intent)
                } else if (code != KeyEvent.KEYCODE_DEL) {
                    inputManager.handleKey(code, meta, neighborInfo)
                } else {
                    inputManager.handleKey(code, meta, neighborInfo)
                }
            }
        }
        // 更新模式状态
        if (modeToggle != null || imsPageToggle != null) {
            if (imsPageToggle != null) {
                model.update { it.copy(imsPage = imsPageToggle) }
            }
            if (modeToggle != null) {
                model.updateKeyboardPropsFields(type = modeToggle)
            }
        } else if (asciiToggle != null) {
            model.updateKeyboardPropsFields(ascii = asciiToggle)
        }
        val meta = model.state.value.capsMode
        // A temporary upper state lasts for one tap: any tap that does not set caps itself resets
        // it to lower.
        if (meta == CapsMode.TempUpper && keyMeta == null) {
            model.update { it.copy(capsMode = CapsMode.Lower) }
        }
    }
}
