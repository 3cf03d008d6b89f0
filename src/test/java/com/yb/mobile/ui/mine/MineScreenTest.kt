package com.yb.mobile.ui.mine

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.yb.ims.cordova.H5Activity
import com.yb.mobile.MobileAppHost
import com.yb.mobile.navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Mine tab -> Setting -> its entries: the privacy page opens in the H5 container, About opens its screen. */
@RunWith(RobolectricTestRunner::class)
class MineScreenTest : MobileAppHost() {
    @Test
    fun settingEntriesOpenTheirPages() {
        open(NavigationItem.Mine.route)
        compose.onNodeWithText("Setting").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Privacy permission").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Privacy permission").performClick()
        // Takes the latest intent that the app started.
        val page = shadowOf(app).nextStartedActivity
        assertEquals("yboard://app/cordova/privacy-and-permissions.html", page.dataString)
        // Resolving through the package manager checks the intent's target, whether the intent
        // names a component or matches a filter.
        assertEquals(H5Activity::class.java.name, app.packageManager.resolveActivity(page, 0)!!.activityInfo.name)
        compose.onNodeWithText("About app").performClick()
        // The substring match accepts any node whose text contains "Version check".
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Version check", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
