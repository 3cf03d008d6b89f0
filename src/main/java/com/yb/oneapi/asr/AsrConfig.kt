/*
 * Holds the default speech recognition settings; each property carries its own default, and the
 * companion exposes ready-made instances for callers that need no custom settings.
 */
package com.yb.oneapi.asr

/**
 * 语音识别配置类
 * 用于配置语音识别参数
 */
data class AsrConfig(
    val language: String = "zh_cn",
    val domain: String = "iat",
    val accent: String = "mandarin",
    val enableDynamicCorrection: Boolean = true,
    val enablePunctuation: Boolean = true,
    val enableVadInfo: Boolean = true,
    val vadEos: Int = 2000,
    val sampleRate: Int = 16000,
    val encoding: String = "raw",
    val finalResultTimeout: Long = 5000
) {
    companion object {
        /**
         * Every argument here repeats the constructor default, so this instance equals
         * AsrConfig(); DEFAULT points to this same object.
         */
        val defaultConfig = AsrConfig(
            language = "zh_cn",
            enableDynamicCorrection = true,
            enablePunctuation = true,
            finalResultTimeout = 5000L
        )

        /** The config the keyboard's voice input starts recognition with. */
        val DEFAULT = defaultConfig
    }
}
