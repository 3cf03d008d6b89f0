package com.yb.ims.app.activity.debug

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.config.YBoardBuildConfig
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Outside debug builds the debug page closes at once for a user who is not on the admin list. */
@RunWith(RobolectricTestRunner::class)
class AppDebugActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val intent = android.content.Intent().setClassName(app.packageName, "com.yb.ims.app.activity.debug.AppDebugActivity")

    @Test
    fun closesForUsersOffTheAdminList() {
        val page = Robolectric.buildActivity(AppDebugActivity::class.java, intent).setup()
        assertTrue(page.get().isFinishing)
        page.destroy() // its compose window closes with it, as the next test's compose waits on every open one
    }

    /** In a debug build the one-tap sign-in action asks the SDK for a token: here it is refused. */
    @Test
    fun oneTapSignInShowsTheRefusal() {
        YBoardBuildConfig.debug = true
        try {
            ActivityScenario.launch<AppDebugActivity>(intent).use {
                compose.onNodeWithText("功能测试").performClick()
                compose.onNodeWithText("友盟登录").performClick()
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败："))
            }
        } finally {
            YBoardBuildConfig.debug = false
        }
    }
}
