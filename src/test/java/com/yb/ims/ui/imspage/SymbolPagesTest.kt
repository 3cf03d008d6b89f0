package com.yb.ims.ui.imspage

import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The emoji, kaomoji and light-board pages: a tapped item lands in the text field. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SymbolPagesTest {
    @After
    fun close() = ImsBoard.close()

    private fun commits(page: YBoardImsPage, item: String): ImsBoard {
        val board = ImsBoard()
        board.open(page)
        board.tap(item)
        board.until { board.field.text.isNotEmpty() }
        assertEquals(item, board.field.text.toString())
        return board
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
