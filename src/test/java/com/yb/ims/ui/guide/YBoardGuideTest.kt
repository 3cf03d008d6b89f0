/*
 * Checks that the first-use guide over the keys takes the first tap, stores its step in
 * MainPreference, and lets the second tap reach the menu button.
 */
package com.yb.ims.ui.guide

import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The first-use guide over the keys: it takes the first tap, is remembered, then lets taps through. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class YBoardGuideTest {
    @After
    fun close() = ImsBoard.close()

    @Test
    fun guideShownOnceThenKeysAnswer() {
        // With guideSeen = false, Guide06's visited key is never written, so the guide covers the
        // keys.
        val board = ImsBoard(guideSeen = false)
        board.tap("back to menu")
        assertEquals(YBoardImsPage.Keyboard, board.page)
        // The default is false, so only a stored true passes.
        assertTrue(MainPreference.kv.decodeBool("guide_06_direct_step_1", false))
        board.tap("back to menu")
        assertEquals(YBoardImsPage.Menu, board.page)
    }
}
