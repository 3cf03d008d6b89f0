/*
 * Wraps the platform speech recognizer for dictation. A recognizer is created only when the device
 * offers a recognition service. Its listener commits the first transcription of a result through
 * TextInputManager.
 */
package com.yb.ims.core

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * 系统语音识别：语音键按下时 startListening(intent)，识别出的首个结果作为文字上屏
 */
class Speech(ims: YIMS) {
    /** 设备没有语音识别服务时为 null */
    val recognizer: SpeechRecognizer? =
        if (SpeechRecognizer.isRecognitionAvailable(ims)) SpeechRecognizer.createSpeechRecognizer(ims) else null

    /**
     * This asks for the free-form language model. No language extra is set, so the recognizer uses
     * its own default language.
     */
    val intent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)

    init {
        recognizer?.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                // Only the first hypothesis is committed; a null bundle or an empty list commits
                // nothing.
                results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let {
                    TextInputManager.getInstance().commitText(it)
                }
                // Both a result and an error end in destroy, so this recognizer serves a single
                // recognition.
                recognizer?.destroy()
            }

            override fun onError(error: Int) {
                recognizer?.destroy()
            }

            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
    }
}
