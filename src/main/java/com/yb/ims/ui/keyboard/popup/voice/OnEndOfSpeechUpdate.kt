/*
 * Reducer that marks the recording as ended by setting asrState to RecordingEnded.
 */
package com.yb.ims.ui.keyboard.popup.voice

import com.yb.ims.core.YBoardState

object OnEndOfSpeechUpdate : (YBoardState) -> YBoardState {
    override fun invoke(it: YBoardState) = it.copy(
        asrState = AsrState.RecordingEnded,
    )
}
