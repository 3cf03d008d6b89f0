package com.yb.mobile.ui.square

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.yb.ims.framework.MainPreference
import com.yb.mobile.MobileAppHost
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The square tab fetches the community list from the server; a like reaches the server and sticks. */
@RunWith(RobolectricTestRunner::class)
class SquareScreenTest : MobileAppHost() {
    @Test
    fun squareListedAndLiked() {
        admin("square", """[{"contentName":"摸鱼猫","squareName":"default","contentType":"template","publishUserName":"小明","templateUseCount":3}]""")
        MainPreference.kv.removeValueForKey("PREF_LAST_SQUARE_PULL") // a pull within the last minute is skipped; storage outlives earlier tests
        open(NavigationItem.Square.route)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("摸鱼猫").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("小明").assertExists()
        compose.onNodeWithText("0").performClick()
        compose.waitUntil(10_000) { runBlocking { AppManager.repository.getEmojiInSquares().first().single().likedByMyself } }
        compose.onNodeWithText("1").assertExists()
    }
}
