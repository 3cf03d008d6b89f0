package com.yb.ims.ui.imspage

import com.yb.ims.R
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.imspage.toolbar.CustomToolbarConfig
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.mobile.activity.LoginActivity
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The keyboard's toolbar strip, its menu page, the toolbar editor and the keyboard-type page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ToolbarMenuTest {
    private fun toolbar(vararg items: String) = MainPreference.kv.encode(
        CustomToolbarConfig.storeKey, """{"keyboardCloseEnabled":false,"toolbarItems":[${items.joinToString { "\"$it\"" }}]}""")

    @Test
    fun toolbarItemOpensItsPage() {
        toolbar("Emoji")
        val board = ImsBoard()
        board.tap(board.iconsBeside("back to menu").single())
        assertEquals(YBoardImsPage.Emoji, board.page)
    }

    @Test
    fun loginGatedItemAsksForLoginFirst() {
        toolbar("定制表情")
        val board = ImsBoard()
        board.tap(board.iconsBeside("back to menu").single())
        assertEquals(LoginActivity::class.java.name, shadowOf(board.app).nextStartedActivity.component!!.className)
        assertEquals(YBoardImsPage.Keyboard, board.page)
    }

    @Test
    fun menuTileOpensAppPage() {
        val board = ImsBoard()
        board.tap("back to menu")
        assertEquals(YBoardImsPage.Menu, board.page)
        board.tap("问题反馈")
        val started = shadowOf(board.app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun menuSkinTileOpensSkinPage() {
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.tap("皮肤")
        assertEquals(YBoardImsPage.Skin, board.page)
    }

    @Test
    fun menuDebugTileShowsEditorInfo() {
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.tap("Debug")
        assertEquals(YBoardImsPage.Debug, board.page)
        assertTrue(board.texts().any { it.contains("packageName") })
    }

    @Test
    fun toolbarEditSavedAndReadBack() {
        toolbar("Emoji", "颜文字")
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.tap(board.app.getString(R.string.toolbar_diy))
        // the reversed row shows the first item at its right end; a tap takes it off
        board.tap(board.iconsBeside("back to menu").last())
        board.tap("back to menu")
        assertEquals(listOf("颜文字"), CustomToolbarConfig.load().toolbarItems)
        assertEquals(1, board.iconsBeside("back to menu").size)
    }

    @Test
    fun toolbarReorderSavedAndReadBack() {
        toolbar("Emoji", "颜文字")
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.tap(board.app.getString(R.string.toolbar_diy))
        val (left, right) = board.iconsBeside("back to menu")
        board.drag(right, left)
        board.tap("back to menu")
        assertEquals(listOf("颜文字", "Emoji"), CustomToolbarConfig.load().toolbarItems)
    }

    @Test
    fun keyboardTypePageChangesBoard() {
        val board = ImsBoard()
        board.open(YBoardImsPage.KbdSelection)
        board.tap("拼音 9 键")
        assertEquals(LangKbdMode.T9, board.vm.state.value.keyboardProps.zhMode)
        assertEquals(YBoardImsPage.Keyboard, board.page)
    }
}
