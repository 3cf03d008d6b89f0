package com.yb.ims.ui.addition

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.yb.ims.ui.addition.characters.CharactersPage
import com.yb.mobile.biz.navigation.addition.AdditionMode
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The persona panel: the field's text goes to the character agent and its reply into the field. */
@RunWith(RobolectricTestRunner::class)
class CharactersPanelTest : KeyboardPanelHost() {
    @Test
    fun characterRepliesIntoTheField() {
        keyboard("周末去爬山") { CharactersPage(AdditionMode.Characters()) }
        settle()
        compose.onNodeWithContentDescription("生成").performClick()
        until { field.text.endsWith("收到：周末去爬山") }
    }
}
