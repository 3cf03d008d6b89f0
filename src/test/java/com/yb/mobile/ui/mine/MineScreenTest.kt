package com.yb.mobile.ui.mine

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.cordova.H5Activity
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Mine tab -> Setting -> its entries: the privacy page opens in the H5 container, About opens its screen. */
@RunWith(RobolectricTestRunner::class)
class MineScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun settingEntriesOpenTheirPages() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        com.blankj.utilcode.util.Utils.init(app) // its static application outlives an earlier test's
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra(Constants.EXTRA_ROUTE, NavigationItem.Mine.route))
        compose.onNodeWithText("Setting").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Privacy permission").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Privacy permission").performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals("yboard://app/cordova/privacy-and-permissions.html", page.dataString)
        assertEquals(H5Activity::class.java.name, app.packageManager.resolveActivity(page, 0)!!.activityInfo.name)
        compose.onNodeWithText("About app").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Version check", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
