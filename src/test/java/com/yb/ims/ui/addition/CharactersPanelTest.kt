package com.yb.ims.ui.addition

import android.app.Application
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.core.widget.doAfterTextChanged
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.components.test.MyEditText
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.addition.characters.CharactersPage
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.mobile.activity.ScreenshotActivity
import com.yb.mobile.biz.navigation.addition.AdditionMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The persona panel: the field's text (or a screenshot) goes to the character agent and its reply into the field. */
@RunWith(RobolectricTestRunner::class)
class CharactersPanelTest : KeyboardPanelHost() {
    @Test
    fun characterRepliesIntoTheField() {
        keyboard("周末去爬山") { CharactersPage(AdditionMode.Characters()) }
        settle()
        compose.onNodeWithContentDescription("生成").performClick()
        until { field.text.endsWith("收到：周末去爬山") }
    }

    @Test
    fun screenshotIsUploadedAndAnswered() {
        keyboard("") { CharactersPage(AdditionMode.Characters()) }
        settle()
        compose.onNodeWithContentDescription("截屏上传").performClick()
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        Robolectric.buildActivity(ScreenshotActivity::class.java, intent).setup().get().saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        until { settle(); field.text.endsWith("收到：[图片]") } // the server names each image uploaded to it
    }

    /** From the keyboard's start: the keys below the panel type into its input, and each persona answers in its own way. */
    @Test
    fun keysTypeIntoThePanelAndEachPersonaReplies() {
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        val board = ImsBoard()
        board.ime.onStartInputView(EditorInfo().also { it.packageName = board.app.packageName }, false) // the field asks for the keys
        board.vm.update { it.copy(additionMode = AdditionMode.Characters()) }
        board.until { settle(); "back to menu" in board.texts() }
        fun key(code: Int) = KeyTouchContext.instances.getValue(code).center.let { board.tap(it.x, it.y); settle() }
        key(KeyEvent.KEYCODE_N); key(KeyEvent.KEYCODE_I); key(KeyEvent.KEYCODE_SPACE)
        assertEquals("你", MyEditText.focusedEditText?.text.toString())
        // the field tells the keyboard where its cursor is, as Android does, so each reply replaces the last
        board.field.doAfterTextChanged { board.ime.onUpdateSelection(0, 0, board.field.selectionStart, board.field.selectionEnd, -1, -1) }
        fun reply(persona: String): String {
            board.tap(persona); settle()
            board.tap("生成")
            board.until { settle(); "生成" in board.texts() && board.field.text.endsWith("收到：你") }
            return board.field.text.toString()
        }
        assertNotEquals(reply("夸夸甜妹"), reply("毒舌怼姐"))
    }

    @After
    fun close() = ImsBoard.close()
}
