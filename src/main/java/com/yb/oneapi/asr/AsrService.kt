package com.yb.oneapi.asr

import android.app.Application
import com.umeng.logsdk.ULogManager
import com.yb.ims.framework.util.IService
import com.yb.ims.utils.LogUtils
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
 * ASR语音识别服务 - 空实现
 */
object AsrService : IService {
    
    /**
     * Everything runs on the main thread; SupervisorJob keeps one failed launch from cancelling
     * the other launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Serializes configure, start and stop so that checking and setting recognizing happen as one
     * step.
     */
    private val mutex = Mutex()
    
    @Volatile
    private var recognizing = false
    
    @Volatile
    private var sessionCount = 0
    
    private var currentCallback: AsrCallback? = null
    
    override fun init(application: Application) {
        LogUtils.logInfo("AsrService", "AsrService空实现初始化完成")
    }
    
    override val inited: Boolean get() = true
    
    override fun terminate() {
        scope.launch {
            LogUtils.logInfo("AsrService", "释放ASR服务资源 - 空实现")
            forceStop()
            // Once the scope is cancelled, later launches on it never run, so the service does
            // nothing after terminate.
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
     * 开始实时语音识别 - 空实现
     */
    fun startRealtimeRecognition(callback: AsrCallback, config: AsrConfig = AsrConfig()) {
        scope.launch {
            mutex.withLock {
                // Only one session at a time: a second start gets onError and leaves the first
                // session in place.
                if (recognizing) {
                    withContext(Dispatchers.Main) {
                        callback.onError("empty_${System.currentTimeMillis()}")
                    }
                    return@withLock
                }
                
                LogUtils.logInfo("AsrService", "开始实时语音识别 - 空实现")
                currentCallback = callback
                recognizing = true
                // stop and forceStop reset this to 0, so the next session id restarts at 1, for
                // example "realtime_1_<millis>".
                sessionCount++
                
                // 模拟识别结果
                val sessionId = "realtime_${sessionCount}_${System.currentTimeMillis()}"
                
                // 模拟异步识别过程
                scope.launch {
                    // Launched outside the lock, so the lock is released before the simulated
                    // result arrives.
                    delay(100) // 模拟开始延迟
                    
                    withContext(Dispatchers.Main) {
                        callback.onStop()
                        delay(200) // 模拟识别过程
                        callback.onResult(sessionId)
                        callback.onStart()
                        
                        // Cleared about 300 ms after start, outside the mutex; until then a new
                        // start gets onError.
                        recognizing = false
                    }
                }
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
                recognizing = false
                sessionCount = 0
            }
        }
    }
    
    /**
     * 停止当前识别会话 - 空实现
     */
    fun stopRecognition() {
        scope.launch {
            mutex.withLock {
                // Stopping while idle only logs a warning, and only when logging is enabled.
                if (!recognizing) {
                    if (LogUtils.logEnabled) {
                        ULogManager.w("AsrService", "当前没有进行识别，无需停止")
                    }
                    return@withLock
                }
                
                LogUtils.logInfo("AsrService", "停止识别 - 空实现")
                recognizing = false
                sessionCount = 0
            }
        }
    }
    
}
