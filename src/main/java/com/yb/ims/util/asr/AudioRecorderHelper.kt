/*
 * Records 16 kHz mono 16-bit PCM from the microphone on an IO coroutine and forwards each chunk
 * read to a caller-supplied suspend callback. A session counter ties each read loop to the start
 * call that launched it, so a newer startRecording, or stopRecording clearing the shared recording
 * flag, ends an older loop. When a loop ends, bytes still buffered go out with isLast true, the
 * flag is cleared only if no newer session took over, and the recorder is stopped and released.
 */
package com.yb.ims.util.asr

import android.media.AudioFormat
import android.annotation.SuppressLint
import android.media.AudioRecord
import android.media.MediaRecorder
import com.yb.ims.utils.LogUtils
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AudioRecorderHelper {
    // 音频参数
    private val sampleRate = 16000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    /**
     * SupervisorJob keeps one failed recording coroutine from cancelling the scope that later
     * recordings launch into.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val recording = AtomicBoolean(false)

    private var audioRecord: AudioRecord? = null

    private val session = AtomicInteger(0)

    @SuppressLint("MissingPermission")
    fun startRecording(sendAudioData: suspend (data: ByteArray, isLast: Boolean) -> Unit = { _, _-> }) {
        // Incrementing before launch makes any loop still running from an earlier call fail its
        // session check on its next pass.
        val id = session.incrementAndGet()
        recording.set(true)
        scope.launch {
            val audioBuffer = ByteArray(bufferSize)
            val outputStream = ByteArrayOutputStream()
            val startTime = System.currentTimeMillis()

            // 麦克风录音（RECORD_AUDIO 由调用方先行检查）
            val record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize)
            audioRecord = record
            try {
                record.startRecording()
                // Runs until stopRecording clears the flag, a newer recording starts, or the scope is
                // cancelled; each read is forwarded at once with isLast false.
                while (isActive && recording.get() && session.get() == id) {
                    val bytesRead = record.read(audioBuffer, 0, audioBuffer.size)
                    // A negative count is an AudioRecord error code, not a length, so it ends the
                    // loop.
                    if (bytesRead < 0) break
                    outputStream.write(audioBuffer, 0, bytesRead)
                    // toByteArray hands the callback its own copy, so reset can reuse the stream
                    // for the next read.
                    sendAudioData.invoke(outputStream.toByteArray(), false)
                    outputStream.reset()
                }
            } finally {
                LogUtils.logVerbose("[AudioRecorderHelper] stopRecording success", true)
                val audioData = outputStream.toByteArray()
                try {
                    if (audioData.isNotEmpty()) {
                        sendAudioData.invoke(audioData, true)
                    }
                } finally {
                    // An older session finishing late must not clear the flag a newer session has
                    // just set.
                    if (session.get() == id) recording.set(false)
                    try {
                        // The nested finally makes release run even when stop throws.
                        record.stop()
                    } finally {
                        record.release()
                    }
                }
            }
        }
    }

    fun stopRecording() {
        recording.set(false)
    }
}
