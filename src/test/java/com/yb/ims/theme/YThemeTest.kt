package com.yb.ims.theme

import androidx.compose.ui.graphics.Color
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Skins: the skin page loads another skin, the keyboard's colours follow it and keep it on its next start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class YThemeTest {
    @After
    fun close() = ImsBoard.close()

    @Test
    fun skinPageSwitchesColours() {
        val board = ImsBoard()
        assertEquals(Color(0xFF7C5FF3), YTheme.getColor("primary"))
        board.open(YBoardImsPage.Skin)
        // tiles: pink, blue, then the current (default) one, marked "已选择"
        board.tap(board.iconsBeside("已选择").first())
        board.skinLoaded()
        assertEquals(Color(0xFF967DFF), YTheme.getColor("primary"))
        assertEquals("pink", MainPreference.kv.decodeString("PREF_CURRENT_SKIN"))
        assertEquals(YBoardImsPage.Keyboard, board.page)
        // the keyboard's next start keeps the chosen skin
        ImsBoard.close()
        ImsBoard()
        assertEquals(Color(0xFF967DFF), YTheme.getColor("primary"))
    }

    @Test
    fun unknownSkinKeepsColours() {
        ImsBoard().apply {
            currentTheme().loadSkin("none")
            skinLoaded()
        }
        assertNotNull(currentTheme().state.value.skin.error)
        assertEquals(Color(0xFF7C5FF3), YTheme.getColor("primary"))
    }
}
