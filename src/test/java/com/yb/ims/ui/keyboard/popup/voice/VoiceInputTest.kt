package com.yb.ims.ui.keyboard.popup.voice

import android.Manifest
import android.view.KeyEvent
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import java.util.concurrent.atomic.AtomicInteger

/** Voice input: holding the space key records from the microphone, tapping ends it, the text goes into the field. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VoiceInputTest {
    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        server.stop()
    }

    @Test
    fun heldSpaceRecordsAndTheRecognisedTextIsCommitted() {
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        // the microphone gives one second of 16 kHz 16-bit mono sound, then silence
        val left = AtomicInteger(32000)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                val n = minOf(size, left.get()).also { left.addAndGet(-it) }
                if (n == 0) Thread.sleep(10)
                return n
            }
        })
        // frames only as the clock moves on, as on a screen: the recording rings animate without end
        ShadowChoreographer.setPaused(true)
        val board = ImsBoard()
        shadowOf(board.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val space = KeyTouchContext.instances.getValue(KeyEvent.KEYCODE_SPACE).center
        board.hold(space, 400) // held: the voice handler starts recording
        assertTrue("听取中…" in board.texts()) // the bar's status line
        board.until { left.get() == 0 }
        board.hold(space, 0) // "轻触结束": a tap on the recording popup over the keys ends it
        board.until { board.field.text.isNotEmpty() }
        // the server's stand-in recogniser describes the audio it received
        assertEquals("[语音 1.0 秒]", board.field.text.toString())
    }
}
