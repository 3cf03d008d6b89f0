/*
 * Holds one SoundPool with at most ten concurrent streams and game-usage sonification attributes,
 * built the first time the object is accessed. It also holds a concurrent map from string names to
 * stream ids. The service counts as initialised once init has stored the Application, and
 * terminate does nothing.
 */
package com.yb.ims.framework.audio

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import com.yb.ims.framework.util.IService
import java.util.concurrent.ConcurrentHashMap

object AudioManagerService : IService {
    // AppManager.initServices reads this service (the last of its list) to tell whether all are up.
    override val inited: Boolean
        get() = this::application.isInitialized

    lateinit var application: Application

    val soundPool: SoundPool
    /**
     * ConcurrentHashMap lets several threads update the name-to-stream mapping.
     */
    val streamIds = ConcurrentHashMap<String, Int>()
    private const val defaultRate = 1.0f
    private const val defaultPriority = 3

    override fun init(application: Application) {
        this.application = application
    }

    override fun terminate() {
    }

    /**
     * Runs on first access of the object, so soundPool exists even before init(application) is
     * called.
     */
    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setMaxStreams(10)
            .setAudioAttributes(audioAttributes)
            .build()
    }

    /**
     * Groups a stream's type, current and maximum volume, and mute flag.
     */
    data class StreamInfo(
        val streamType: Int,
        val currentVolume: Int,
        val maxVolume: Int,
        val isMuted: Boolean
    )
}
