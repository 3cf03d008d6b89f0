/*
 * Builds a scene report from the editor's package name, app name and hint text, a file URL derived
 * from aftsId, and the input service's current editor info as JSON. uploadAllAiScene runs the
 * submission on the IO dispatcher and shows a success toast. submitScene logs, toasts and rethrows
 * any failure, and the outer catch keeps that failure from reaching the caller.
 */
package com.yb.ims.ui.addition.allai

import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.State
import com.yb.ims.core.YIMS
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.helper.editorinfo.YEditorInfo
import com.yb.ims.helper.editorinfo.getAppName
import com.yb.ims.ui.float_.showToast
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.utils.buildFileUrl
import com.yb.oneapi.yfd.SubmitParams
import com.yb.oneapi.yfd.YfdService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun submitScene(
    aftsId: String,
    editorInfoState: State<EditorInfo?>,
) {
    // Failures are logged and shown as a toast here and are then rethrown to the caller.
    try {
        // Each field reads editorInfoState.value again, so a null editor gives a null package name
        // and a null hint.
        val packageName = editorInfoState.value?.packageName
        val appName = getAppName(editorInfoState.value)
        val hintText = editorInfoState.value?.hintText?.toString()
        val imageUrl = buildFileUrl(aftsId, "yboard_feedbacks")

        // Becomes an empty string when there is no service instance or no current editor info.
        val editorInfo = YIMS.instance?.currentInputEditorInfo?.let {
            YEditorInfo(it).let { yEditorInfo ->
                yJson.encodeToString(YEditorInfo.serializer(), yEditorInfo)
            }
        } ?: ""

        val params = SubmitParams.createWithOptionalFields(
            field1 = packageName,
            field2 = appName,
            field3 = hintText,
            field4 = imageUrl,
            field5 = editorInfo,
        )

        YfdService.submit(params)
    } catch (ex: Exception) {
        LogUtils.logError("submit error", ex)
        showToast("上传场景失败")
        throw ex
    }
}

suspend fun uploadAllAiScene(
    aftsId: String,
    editorInfo: State<EditorInfo?>,
) {
    try {
        withContext(Dispatchers.IO) {
            submitScene(aftsId, editorInfo)
        }
        // Runs after withContext returns to the caller's context, and only if the submission did
        // not throw.
        showToast("上传场景成功")
    } catch (ex: Exception) {
        // Already logged and shown as a toast by submitScene.
    }
}
