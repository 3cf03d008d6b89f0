/*
 * Shows the voice-input popup while asrState is non-null and runs one realtime speech recognition
 * session for it. YBoardAsrPopup reads asrState from the view model. In the PermissionRequired
 * state it shows PermissionRequest, and in every other state it runs useAsrLifecycle.
 * useAsrLifecycle starts AsrService recognition on entering composition and force-stops it on
 * disposal, so leaving that branch ends the session. The callbacks write back through the view
 * model: onStop clears asrState, onError stores an Error, and onResult commits the recognized text
 * to the editor.
 */
package com.yb.ims.ui.keyboard.popup.voice

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.checkPermission
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.AppManager
import com.yb.oneapi.asr.AsrCallback
import com.yb.oneapi.asr.AsrConfig
import com.yb.oneapi.asr.AsrService
import com.yb.ims.core.YIMS
import com.yb.ims.utils.d
import com.yb.ims.utils.w
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun PermissionRequest() {
    val context = LocalContext.current
    rememberCoroutineScope()
    val model = LocalVm.current
    // Once RECORD_AUDIO is granted, the state becomes Recording, so the next recomposition of
    // YBoardAsrPopup takes the useAsrLifecycle branch.
    when (checkPermission(context, android.Manifest.permission.RECORD_AUDIO, true)) {
        true -> model.update { it.copy(asrState = AsrState.Recording) }
        else -> {
            AppManager.scope.launch {
                delay(3000)
            }
        }
    }
    Text(text = "请先开启麦克风录音权限", color = Color.Gray)
}

@Preview
@Composable
fun YBoardAsrPopup() {
    val model = LocalVm.current
    val asrState = model.useSelector { it.asrState }
    // A null state means there is no session, so nothing is drawn and any running useAsrLifecycle
    // effect leaves composition and is disposed.
    if (asrState.value == null) return

    // Taps stop recording only in the Recording or Error state; other states, such as
    // RecordingEnded, ignore taps.
    val modifier = Modifier
        .padding(top = scaleDp(60f))
        .fillMaxSize()
        .noRippleClickable(onClick = {
            when (val state = asrState.value) {
                is AsrState.Recording -> AsrStore.stopRecording(model)
                is AsrState.Error -> AsrStore.stopRecording(model)
                else -> {}
            }
        })
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (val state = asrState.value) {
            is AsrState.PermissionRequired -> PermissionRequest()
            else -> {
                useAsrLifecycle()
            }
        }
    }
}

@Composable
fun useAsrLifecycle() {
    val yboardViewModel = LocalVm.current
    val selection = yboardViewModel.useSelector { it.selectionState }
    // Keyed on Unit, so recognition starts once each time this enters composition, not on every
    // selection change.
    DisposableEffect(Unit) {
        // Cursor position at start, used only in the log line in onResult; it falls back to 0 when
        // no selection is known.
        val initPosition = selection.value?.newSelEnd ?: 0
        var lastResult = ""

        // 创建连续识别回调
        val callback = object : AsrCallback {
            override fun onStop() {
                "识别完全结束".w()
                yboardViewModel.update {
                    it.copy(
                        asrState = null,
                    )
                }
            }

            override fun onStart() {
                "开始说话".w()
            }

            override fun onError(message: String) {
                "识别错误: 识别正在进行中，请勿重复启动 (code: -1) $message".d()
                yboardViewModel.update {
                    it.copy(
                        asrState = AsrState.Error("识别正在进行中，请勿重复启动"),
                    )
                }
            }

            override fun onResult(text: String) {
                // AsrCallback.onResult 传入的是识别出的文字
                "最终结果: $text".w()

                YIMS.instance?.run {
                    if (text.isNotEmpty()) {
                        // A newCursorPosition of 1 places the cursor right after the committed
                        // text; finishComposingText then clears any composing region.
                        editorInstance.getInputConnection()?.commitText(text, 1)
                        editorInstance.getInputConnection()?.finishComposingText()
                    }
                    lastResult = text
                    "ASR Running: 2 [$initPosition ~ ${selection.value?.newSelEnd}] ".w()
                }

            }
        }
        AsrService.startRealtimeRecognition(callback = callback, config = AsrConfig.defaultConfig)
        // Stops the recognizer whenever this branch leaves composition, for example when asrState
        // becomes null or PermissionRequired.
        onDispose { AsrService.forceStop() }

    }
}
