package com.yb.oneapi.asr

/**
 * 语音识别回调接口
 * 用于接收语音识别的结果和状态
 */
interface AsrCallback {
    /**
     * 语音识别开始
     */
    fun onStart()
    
    /**
     * 语音识别结束
     */
    fun onStop()
    
    /**
     * 语音识别错误
     * @param message 错误信息
     */
    fun onError(message: String)
    
    /**
     * 语音识别结果
     * @param text 识别的文本
     */
    fun onResult(text: String)
}
