/*
 * Drives speech recognition through the keyboard view model: start sets Recording or
 * PermissionRequired from the microphone permission check, and stopRecording reads the current
 * state to choose how AsrService stops.
 */
package com.yb.ims.ui.keyboard.popup.voice

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.yb.ims.core.YBoardState
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.ims.util.compose.StoreViewModel
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.oneapi.asr.AsrService

object AsrStore {

    // 功能1：停止
    fun stopRecording(vm: YBoardViewModel) {
        val asrState = vm.state.value.asrState
        LogUtils.logInfo("AsrStore", "停止录制: $asrState")

        // An Error state forces a stop; any other state, Recording included, asks for a normal
        // stop of recognition.
        when (asrState) {
            is AsrState.Error -> {
                AsrService.forceStop()
            }

            else -> {
                AsrService.stopRecognition()
            }
        }
    }

    // 功能2：开始，切回键盘页；无麦克风权限时进入权限申请状态
    fun start(vm: StoreViewModel<YBoardState>) {
        // Page and ASR state change in one update, so the keyboard page appears with the new
        // state.
        vm.update {
            it.copy(
                imsPage = YBoardImsPage.Keyboard,
                asrState = if (ContextCompat.checkSelfPermission(
                        YIMS.getInstance(),
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) AsrState.Recording else AsrState.PermissionRequired
            )
        }
    }
}
