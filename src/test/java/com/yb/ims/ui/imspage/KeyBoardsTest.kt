package com.yb.ims.ui.imspage

import androidx.compose.ui.geometry.Offset
import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.boards.zh26Widths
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

    // 1233 px wide; the bar is 180 px high, then four rows of about 170 px: Q is the top row's first key
    private val q = Offset(60f, 260f)

    /** The centre of bottom-row key [i], the row's widths as the board lays them out. */
    private fun bottom(i: Int) = Offset(1233f * (zh26Widths.take(i).sum() + zh26Widths[i] / 2) / zh26Widths.sum(), 780f)

    @Test
    fun modeKeysSwitchBoards() {
        val board = ImsBoard()
        val props = { board.vm.state.value.resolveKeyboardProps }
        board.tap(bottom(5).x, bottom(5).y) // 中: English
        assertEquals(true, props().ascii)
        board.tap(bottom(5).x, bottom(5).y) // EN: back to pinyin
        assertEquals(false, props().ascii)
        board.tap(bottom(1).x, bottom(1).y) // 符: the symbol board
        assertEquals(KeyboardType.Symbol, props().type)
    }

    @Test
    fun heldLetterCommitsTheAlternativeSlidTo() {
        val board = ImsBoard()
        board.drag(q, q) // held: the capital
        board.drag(q, q + Offset(300f, 0f)) // slid to the popup's last item: the small letter, past the engine
        assertEquals("Qq", board.field.text.toString())
        assertEquals(null, board.vm.state.value.imeContext.composition)
    }
}
