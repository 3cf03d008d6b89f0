/*
 * Checks the symbol board and three pages that commit a tapped item. Each page is opened by
 * setting the view model's page directly, and the item is tapped by its label. The field must then
 * hold exactly that item.
 */
package com.yb.ims.ui.imspage

import android.view.KeyEvent
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The symbol board, and the emoji, kaomoji and light-board pages: a tapped item lands in the text field. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SymbolPagesTest {
    @After
    fun close() = ImsBoard.close()

    /**
     * Returns the board so a caller can also check where the page went after the commit, as the
     * kaomoji test does.
     */
    private fun commits(page: YBoardImsPage, item: String): ImsBoard {
        val board = ImsBoard()
        board.open(page)
        board.tap(item)
        board.until { board.field.text.isNotEmpty() }
        assertEquals(item, board.field.text.toString())
        return board
    }

    @Test
    fun symbolKeyShowsTheSymbolCategories() {
        val board = ImsBoard()
        val num = KeyTouchContext.instances.getValue(KeyEvent.KEYCODE_NUM)
        // A key as wide as the 123 key, lying right next to it, has its centre half a width past
        // num.right.
        board.tap(num.right + num.width / 2, num.center.y) // 符, beside 123
        assertEquals(KeyboardType.Symbol, board.vm.state.value.resolveKeyboardProps.type)
        // The labels go in as the failure message; the three symbol categories must be present and
        // "笑脸" absent.
        assertTrue(board.texts().toString(), board.texts().containsAll(listOf("中文", "英文", "数学")) && "笑脸" !in board.texts())
    }

    @Test
    fun emojiTapCommits() {
        commits(YBoardImsPage.Emoji, "😀")
    }

    @Test
    fun kaomojiTapCommitsAndReturnsToKeys() {
        assertEquals(YBoardImsPage.Keyboard, commits(YBoardImsPage.Kaomoji, "(＾▽＾)").page)
    }

    @Test
    fun lightBoardTapCommits() {
        commits(YBoardImsPage.LightBoard, "✨ 加油 ✨")
    }
}
