package com.yb.ims.ui.imspage

import android.text.InputType
import android.view.KeyEvent
import androidx.compose.ui.geometry.Offset
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The pinyin board's keys touched where they are drawn: mode keys switch boards, a held letter offers alternatives. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class KeyBoardsTest {
    @After
    fun close() = ImsBoard.close()

    /** Where the key of [code] is drawn (the keys record their places by code). */
    private fun key(code: Int) = KeyTouchContext.instances.getValue(code).center

    @Test
    fun modeKeysSwitchBoards() {
        val board = ImsBoard()
        val props = { board.vm.state.value.resolveKeyboardProps }
        board.tap(key(KeyEvent.KEYCODE_SWITCH_CHARSET).x, key(KeyEvent.KEYCODE_SWITCH_CHARSET).y) // 中: English
        assertEquals(true, props().ascii)
        board.tap(key(KeyEvent.KEYCODE_SWITCH_CHARSET).x, key(KeyEvent.KEYCODE_SWITCH_CHARSET).y) // EN: back to pinyin
        assertEquals(false, props().ascii)
        type(board, "zaijian")
        board.tap(key(KeyEvent.KEYCODE_NUM).x, key(KeyEvent.KEYCODE_NUM).y) // 123: the number board, the pending input committed as typed
        assertEquals(KeyboardType.Num26, props().type)
        assertEquals("zaijian", board.field.text.toString())
    }

    /** The number board follows a language switch at the same places: the comma types ",", a held "1" offers the English alternatives. */
    @Test
    fun numberBoardKeysFollowTheLanguage() {
        val board = ImsBoard()
        board.tap(key(KeyEvent.KEYCODE_NUM).x, key(KeyEvent.KEYCODE_NUM).y)
        val comma = key(KeyEvent.KEYCODE_COMMA)
        // "1" opens row 1 (10 keys of one unit); the bottom row's units put the comma's centre at 3.118, the full stop's at 7.379
        val one = Offset(comma.x - (key(KeyEvent.KEYCODE_PERIOD).x - comma.x) * 2.618f / 4.261f, comma.y - 3 * (comma.y - key(KeyEvent.KEYCODE_DEL).y))
        board.tap(one.x, one.y)
        board.vm.updateKeyboardPropsFields(ascii = true) // as the language key does
        board.idle()
        board.tap(comma.x, comma.y)
        board.drag(one, one + Offset(1000f, 0f)) // held, slid to the popup's last item: "❶" (the Chinese board's is "壹")
        assertEquals("1,❶", board.field.text.toString())
    }

    /** In landscape the split board's two halves share the row with the gap between them. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    fun landscapeBoardTypes() {
        val board = ImsBoard()
        type(board, "zaijian")
        board.tap(key(KeyEvent.KEYCODE_NUM).x, key(KeyEvent.KEYCODE_NUM).y)
        assertEquals("zaijian", board.field.text.toString())
    }

    private fun type(board: ImsBoard, letters: String) = letters.forEach { key(KeyEvent.KEYCODE_A + (it - 'a')).run { board.tap(x, y) } }

    /** A field's forced board brings its schema: English in an e-mail field, pinyin again in the next plain one. */
    @Test
    fun emailFieldTypesEnglish() {
        val board = ImsBoard(inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        type(board, "bob")
        space(board)
        assertEquals("bob ", board.field.text.toString())
        board.focus()
        type(board, "bob")
        space(board)
        assertEquals("波波", board.field.text.toString())
    }

    /** The space bar, between the comma and the full stop (the English board's has no key code of its own). */
    private fun space(board: ImsBoard) = (key(KeyEvent.KEYCODE_COMMA) + key(KeyEvent.KEYCODE_PERIOD)).run { board.tap(x / 2, y / 2) }

    @Test
    fun heldLetterCommitsTheAlternativeSlidTo() {
        val board = ImsBoard()
        val q = key(KeyEvent.KEYCODE_Q)
        board.drag(q, q) // held: the capital
        board.drag(q, q + Offset(300f, 0f)) // slid to the popup's last item: the small letter, past the engine
        assertEquals("Qq", board.field.text.toString())
        assertEquals(null, board.vm.state.value.imeContext.composition)
    }
}
