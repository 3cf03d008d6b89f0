/*
 * Immutable snapshot of input-method state that bundles editor info, selection, Rime context and
 * status, page, toolbar, voice-input and keyboard-prop settings into one value. Every field has a
 * default, so an empty constructor gives a starting state, and the data class copy can derive
 * changed states.
 */
package com.yb.ims.core

import android.view.inputmethod.EditorInfo
import com.yb.ims.core.types.SelectionState
import com.yb.ims.ime.core.RimeContext
import com.yb.ims.ime.core.RimeStatus
import com.yb.ims.ui.imspage.toolbar.CustomToolbarConfig
import com.yb.ims.ui.keyboard.popup.voice.AsrState
import com.yb.ims.ui.keyboard.props.YKeyboardProps
import com.yb.ims.ui.keyboard.props.YKeyboardPropsPartial
import com.yb.mobile.biz.agents.AllAiSceneInfo
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.service.config.AllAiConfig

data class YBoardState(
    val editorInfo: EditorInfo? = null,
    val allAiSceneInfo: AllAiSceneInfo = AllAiSceneInfo(),
    val allAiConfig: AllAiConfig = AllAiConfig(),
    val selectionState: SelectionState? = null,
    val keyboardInputting: Long = 0,
    val keyboardShown: Boolean = false,
    val deployState: String = "",
    val imeContext: RimeContext = RimeContext(),
    val imeStatus: RimeStatus = RimeStatus(),
    val additionMode: AdditionMode = AdditionMode.None,
    val imsPage: YBoardImsPage = YBoardImsPage.Keyboard,
    val toolbarConfig: CustomToolbarConfig = CustomToolbarConfig(),
    val keyboardProps: YKeyboardProps = YKeyboardProps(),
    val forceKeyboardProps: YKeyboardPropsPartial = YKeyboardPropsPartial(),
    val capsMode: CapsMode = CapsMode.Lower,
    val asrState: AsrState? = null,
) {
    /**
     * This is a getter, so the merge runs on every read: forceKeyboardProps is combined into
     * keyboardProps each time and the result is never stored.
     */
    val resolveKeyboardProps: YKeyboardProps
        get() = keyboardProps.merge(forceKeyboardProps)
}
