/*
 * Sends the user's feedback from a click handler. On an IO coroutine it first checks the typed
 * text with whiteListLogicCheck, then uploads each selected image's bytes to collect file ids,
 * then sends one gateway request with the category, text, ids and device details. If the reply
 * reports success, it shows a toast and navigates up on the main thread, then reports a fixed
 * event to Umeng. The three Compose states are read when the coroutine runs, not when the instance
 * is built.
 */
package com.yb.mobile.ui.setting

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.alipay.mobile.common.rpc.RpcException
import com.caldevo.picker.model.AssetInfo
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.helper.device.AppDeviceInfo
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.store.login.whiteListLogicCheck
import com.yb.mobile.utils.file.universalResolveUriToByteArray
import com.yb.oneapi.utils.uploadBytes
import com.yb.oneapi.youngboardserver.UserFeedbackGatewayRequest
import com.yb.oneapi.youngboardserver.submitFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements Function0 so an instance can be passed directly wherever a () -> Unit click callback
 * is expected.
 */
internal class FeedbackSubmitClick(
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val selectedCategory: MutableState<String>,
    private val textState: MutableState<TextFieldValue>,
    private val selectedImagesState: MutableState<List<AssetInfo>>,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            try {
                // A true result stops the submission before any image is uploaded or any request
                // is sent.
                if (whiteListLogicCheck(textState.value.text)) {
                    return@launch
                }

                // Ids are added in selection order, for uploads that succeed only. For example,
                // three images with one failure give two ids, so this list may be shorter than the
                // selection.
                val fileIds = mutableListOf<String>()

                // 上传图片文件
                withContext(Dispatchers.IO) {
                    selectedImagesState.value.forEach {
                        // Each image has its own try, so a failed upload shows a toast and the
                        // loop goes on to the next image.
                        try {
                            val resolvedFile = universalResolveUriToByteArray(ctx, it.uri)
                            resolvedFile?.apply {
                                // An image whose mimeType is null is skipped with no toast and
                                // adds no id.
                                this.mimeType?.let { mimeType ->
                                    val aftsUploadReply = uploadBytes(
                                        this.byteArray,
                                        mimeType,
                                    )
                                    fileIds.add(aftsUploadReply.fileId)
                                }
                            }
                        } catch (e: Throwable) {
                            LogUtils.logDebug("uploadToAfts failed")
                            LogUtils.logException(e)
                            withContext(Dispatchers.Main) {
                                Toast.makeText(ctx, "上传失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }


                val gatewayFeedbackRequest = UserFeedbackGatewayRequest(
                    selectedCategory.value,
                    textState.value.text,
                    fileIds,
                    "",
                    getDeviceId(),
                    "android",
                    YBoardBuildConfig.versionString,
                    AppDeviceInfo(ctx).toString(),
                )


                // An RpcException thrown here is caught below; other exceptions escape the
                // coroutine.
                val gatewayFeedbackReply = submitFeedback(gatewayFeedbackRequest)


                // Comparing with true makes a null success count as failure, and a false or null
                // result shows no message.
                if (gatewayFeedbackReply.success == true) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            ctx,
                            ctx.getString(R.string.feedback_success_toast),
                            Toast.LENGTH_SHORT
                        ).show()
                        NavigationUtils.navigateUp()
                    }
                    // Runs after the main-thread block returns, back on the IO context, so the
                    // report follows the toast and navigation.
                    Umeng.reportException(
                        Exception("安卓反馈日志现场"),
                        "feedback_android", // 告警 key, 请使用简短的英文字符串描述异常
                    )
                }
            } catch (e: RpcException) {
                LogUtils.logException(e)
                withContext(Dispatchers.Main) {
                    // The failure toast appends the exception message in square brackets to the
                    // localized text.
                    Toast.makeText(
                        ctx,
	                    ctx.getString(R.string.feedback_failed_toast) + "[${e.message}]",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

}
