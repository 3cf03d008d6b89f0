/*
 * Records microphone audio into an in-memory buffer for one session at a time and, when the
 * session is stopped, sends the whole recording Base64-encoded to voiceToText, then reports the
 * text or an error to that session's AsrCallback. Each public entry point launches a coroutine on
 * a main-thread scope and runs its body under one mutex, so start, stop and force-stop calls take
 * effect one at a time. The recognizing flag gates sessions: a start while one is active is
 * answered with onError instead.
 */
package com.yb.oneapi.asr

import android.app.Application
import com.umeng.logsdk.ULogManager
import com.yb.ims.framework.util.IService
import com.yb.ims.util.asr.AudioRecorderHelper
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.youngboardserver.voiceToText
import java.io.ByteArrayOutputStream
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * ASR语音识别服务：录下麦克风的音频（AudioRecorderHelper），停止时交给服务端 media.voice2text 识别
 */
object AsrService : IService {
    
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and Main.immediate runs
     * launched bodies, and so the callbacks, on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutex = Mutex()
    
    @Volatile
    private var recognizing = false
    
    @Volatile
    private var sessionCount = 0
    
    /**
     * Set by each accepted start and never cleared, so stopRecognition reports to the callback of
     * the latest accepted start.
     */
    private var currentCallback: AsrCallback? = null

    /** 本次会话录到的音频 */
    private val audio = ByteArrayOutputStream()
    
    override fun init(application: Application) {
        LogUtils.logInfo("AsrService", "AsrService空实现初始化完成")
    }
    
    override val inited: Boolean get() = true
    
    override fun terminate() {
        scope.launch {
            LogUtils.logInfo("AsrService", "释放ASR服务资源 - 空实现")
            forceStop()
            scope.cancel()
        }
    }
    
    /**
     * 配置ASR服务参数
     */
    fun configure(config: AsrConfig) {
        scope.launch {
            mutex.withLock {
                LogUtils.logDebug("AsrService", "配置已更新(空实现): $config")
            }
        }
    }
    
    /**
     * 开始实时语音识别：录音，直到 stopRecognition 把录到的音频送去识别
     */
    fun startRealtimeRecognition(callback: AsrCallback, config: AsrConfig = AsrConfig()) {
        scope.launch {
            mutex.withLock {
                if (recognizing) {
                    withContext(Dispatchers.Main) {
                        // The rejected caller gets an error code built from "empty_" and the
                        // current time in milliseconds, and the running session is left untouched.
                        callback.onError("empty_${System.currentTimeMillis()}")
                    }
                    return@withLock
                }
                
                LogUtils.logInfo("AsrService", "开始实时语音识别 - 空实现")
                currentCallback = callback
                recognizing = true
                // The count restarts at 0 on every stop, so the first session after a stop gets an
                // id such as "realtime_1_<millis>".
                sessionCount++
                
                val sessionId = "realtime_${sessionCount}_${System.currentTimeMillis()}"
                LogUtils.logDebug("AsrService", "录音开始，SessionId: $sessionId")
                // 麦克风的 16 kHz PCM 存起来，停止时整段交给 media.voice2text
                audio.reset()
                // Every chunk the recorder delivers is appended to the buffer, and the callback's
                // second argument is ignored.
                AudioRecorderHelper.startRecording { data, _ -> audio.write(data) }
                callback.onStart()
            }
        }
    }
    
    /**
     * 开始流式数据识别 - 空实现
     */
    fun startStreamRecognition(callback: AsrCallback, config: AsrConfig = AsrConfig()) {
        scope.launch {
            mutex.withLock {
                if (recognizing) {
                    withContext(Dispatchers.Main) {
                        callback.onError("empty_${System.currentTimeMillis()}")
                    }
                    return@withLock
                }
                
                LogUtils.logInfo("AsrService", "开始流式数据识别 - 空实现")
                currentCallback = callback
                recognizing = true
                sessionCount++
                
                val sessionId = "stream_${sessionCount}"
                LogUtils.logDebug("AsrService", "流式识别启动成功(空实现)，SessionId: $sessionId")
            }
        }
    }
    
    /**
     * 强制停止识别 - 空实现
     */
    fun forceStop() {
        scope.launch {
            mutex.withLock {
                LogUtils.logInfo("AsrService", "强制停止识别 - 空实现")
                AudioRecorderHelper.stopRecording()
                // Unlike stopRecognition, this clears the session without sending audio or calling
                // any callback.
                recognizing = false
                sessionCount = 0
            }
        }
    }
    
    /**
     * 停止当前识别会话：停止录音，识别录到的音频（onResult），然后 onStop
     */
    fun stopRecognition() {
        scope.launch {
            mutex.withLock {
                // A stop with no active session does nothing but log a warning, and only when
                // logging is enabled.
                if (!recognizing) {
                    if (LogUtils.logEnabled) {
                        ULogManager.w("AsrService", "当前没有进行识别，无需停止")
                    }
                    return@withLock
                }
                
                LogUtils.logInfo("AsrService", "停止识别 - 空实现")
                recognizing = false
                sessionCount = 0
                AudioRecorderHelper.stopRecording()
                // Without a stored callback, recording stops but nothing is sent for recognition.
                val callback = currentCallback ?: return@withLock
                // Recognition runs in its own coroutine, so the mutex is released before the
                // network call starts.
                scope.launch { recognize(callback) }
            }
        }
    }

    /** 录到的音频（Base64）发给 media.voice2text，识别出的文字交给回调，然后结束会话 */
    @OptIn(ExperimentalEncodingApi::class)
    private suspend fun recognize(callback: AsrCallback) {
        try {
            // The whole buffer is encoded at once, and the call runs on the IO dispatcher.
            val response = withContext(Dispatchers.IO) { voiceToText(Base64.encode(audio.toByteArray())) }
            val text = response.result
            // Only success == true with a non-null result counts; anything else reports errorMsg
            // or a default message.
            if (response.success == true && text != null) callback.onResult(text)
            else callback.onError(response.errorMsg ?: "识别失败")
        } catch (e: Exception) {
            LogUtils.logException(e)
            callback.onError(e.message ?: "识别失败")
        }
        // onStop follows both outcomes, including a thrown exception.
        callback.onStop()
    }
    
}
