/*
 * Base64-encodes the recorded voice buffer and sends it for speech-to-text. The recognized text is
 * appended as a message. An unsuccessful response, a null result or any thrown exception posts the
 * general chat error instead, and exceptions are logged at debug level.
 */
package com.yb.mobile.viewmodel

import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.oneapi.youngboardserver.voiceToText
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
suspend fun onVoiceFinish(model: MobileViewModel) {
    try {
        val voiceToTextResponse = voiceToText(Base64.encode(model.voiceBuffer))
        voiceToTextResponse.toString()
        if (voiceToTextResponse.success == true && voiceToTextResponse.result != null) {
            model.appendEmojiMessage(voiceToTextResponse.result!!)
        } else {
            model.postEmojiResponse(R.string.chat_error_general)
            return
        }
    } catch (ex: Exception) {
        LogUtils.d(ex)
        model.postEmojiResponse(R.string.chat_error_general)
    }
}
