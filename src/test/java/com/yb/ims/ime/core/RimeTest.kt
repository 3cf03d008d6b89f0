package com.yb.ims.ime.core

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A plain Application: the engine needs only a files dir.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RimeTest {
    @Test
    fun typedPinyinGivesCandidatesAndSelectionCommits() {
        Rime.startup(RuntimeEnvironment.getApplication())
        val state = runBlocking {
            withTimeout(300_000) { Rime.mInstanceState.first { it.name.startsWith("STARTUP") } }
        }
        assertEquals(Rime.RimeInstanceState.STARTUP_DONE, state)
        // A fresh session: an earlier test in this JVM may have left input or options behind.
        Rime.resetSession(true, "luna_pinyin")

        type("nihao")
        assertEquals("ni hao", Rime.mContext.composition?.preedit)
        assertEquals("你好", Rime.mContext.candidates.first().text)

        Rime.selectRimeCandidateOnCurrentPage(0)
        var committed: String? = null
        Rime.getRimeCommit(object : Rime.Callback {
            override fun onSuccess(result: RimeCommit) { committed = result.commitText }
            override fun onFailure(error: Throwable) = throw error
        })
        assertEquals("你好", committed)
        // Simplified characters, as luna_pinyin's simplification switch gives them.
        type("women")
        assertEquals("我们", Rime.mContext.candidates.first().text)
    }

    /** Keys typed as the boards send them: letters, or digits on the nine-key pad. */
    private fun type(keys: String) {
        keys.forEach { Rime.processKey(if (it.isDigit()) KeyEvent.KEYCODE_0 + (it - '0') else KeyEvent.KEYCODE_A + (it - 'a'), 0, arrayOf()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun nineKeyAndEnglishLayoutsHaveTheirSchemas() {
        Rime.startup(RuntimeEnvironment.getApplication())
        runBlocking { withTimeout(300_000) { Rime.mInstanceState.first { it.name.startsWith("STARTUP") } } }
        Rime.resetSession(true, "luna_pinyin_t9")
        type("64426")
        assertTrue(Rime.mContext.candidates.any { it.text == "你好" })
        // The first keys' syllables (the side column's), each spelling them when picked.
        assertTrue(Rime.mContext.spellings!!.getValue(0).map { it.pinyin }.containsAll(listOf("ni", "mi", "o")))
        Rime.resetSession(true, "luna_pinyin_t9")
        type("3426626")
        assertEquals("电脑", Rime.mContext.candidates.first().text)

        Rime.resetSession(true, "simple_en")
        type("hello")
        assertEquals("hello", Rime.mContext.candidates.first().text)
    }
}
