/*
 * Plays a key sound of the current skin through the shared SoundPool of AudioManagerService: it
 * finds the file, loads it once and reuses the cached sound id, then scales the volume by the
 * touch settings and the media stream level.
 */
package com.yb.ims.util.compose.modifiers

import android.content.Context
import android.media.AudioManager
import com.yb.ims.framework.audio.AudioManagerService
import com.yb.ims.theme.YTheme
import com.yb.mobile.biz.settings.touch.TouchSettings
import java.io.File
import java.io.FileInputStream

/**
 * 播放当前皮肤的按键音：filesDir/skins/<皮肤 id>/sound/<名称>，没有文件时不播放。
 * 音量 = 设置音量 / 10 * 0.4 * 媒体音量比例；加载过的音效按路径缓存在 AudioManagerService.streamIds。
 */
fun playSoundFeedback(theme: YTheme, soundName: String?) {
    if (soundName == null) return
    val app = AudioManagerService.application
    val id = theme.state.value.skin.data?.config?.meta?.id ?: "default"
    val file = File(app.filesDir, "skins/$id/sound/$soundName")
    if (!file.exists()) return
    val path = file.absolutePath
    // A failed or non-positive load returns before anything is cached, so the next call tries to
    // load it again.
    val soundId = AudioManagerService.streamIds[path] ?: runCatching {
        FileInputStream(file).use { AudioManagerService.soundPool.load(it.fd, 0L, file.length(), 1) }
    }.getOrNull()?.takeIf { it > 0 }?.also { AudioManagerService.streamIds[path] = it } ?: return
    val touchVolume = if (TouchSettings.playSound.get()) TouchSettings.soundLevel.get() / 10.0f * 0.4f else 0f
    val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    val ratio = if (max > 0) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max else 0f
    // Example: sound level 5 and media volume 6 of 15 give 5 / 10 * 0.4 * 0.4 = 0.08.
    val volume = (touchVolume * ratio).coerceIn(0f, 1f)
    runCatching { AudioManagerService.soundPool.play(soundId, volume, volume, 1, 0, 1.0f) }
}
