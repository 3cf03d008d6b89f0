package com.yb.mobile.utils

import android.media.AudioTrack

/**
 * The voice player shared by the chat screens; ChatScreen releases it and clears it when it leaves.
 */
object VoiceUtils {
    var audioTrack: AudioTrack? = null
}
