package com.yb.ims.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.ims.util.serialization.ColorSerializer
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import kotlinx.serialization.json.Json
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

    /** A skin's colour and font names: an rgba colour keeps its alpha, a font that nothing ships falls back to the default. */
    @Test
    fun skinColourAndFontNamesResolve() {
        assertEquals(Color(255, 0, 0, 128), Json.decodeFromString(ColorSerializer, "\"rgba(255, 0, 0, 128)\""))
        ImsBoard()
        assertEquals(FontFamily.Default, YTextStyle.resolveFontFamily("none"))
    }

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
        // with the key images it names, installed with the keyboard's bundled data
        val images = currentTheme().state.value.skin.data!!.imagesMap
        val keys = ("26_backspace 26_bg_lang 26_caps_lock 26_caps_lock_on 26_emoji 26_enter 26_period 26_switch_charset 26_symbol " +
            "26_分词 9_at 9_backspace 9_emoji 9_enter 9_lang 9_num 9_period bg_num comma num9_enter space symbol").split(" ")
        assertEquals(emptyList<String>(), keys - images.keys)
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
