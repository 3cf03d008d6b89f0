/*
 * Exercises the keyboard's toolbar, its menu, the toolbar editor and the keyboard-type page
 * through ImsBoard taps; each test builds its own board and closes it afterwards. The toolbar's
 * items come from JSON written to MainPreference before the board is built. Results are read from
 * the view model's page and toolbarConfig, from CustomToolbarConfig.load(), or from the activities
 * the shadow application recorded as started. The banner test first loads switches from a local
 * ReplacementServer, then builds the board.
 */
package com.yb.ims.ui.imspage

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.yb.ims.R
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.imspage.toolbar.CustomToolbarConfig
import com.yb.mobile.activity.LoginActivity
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL

/** The keyboard's toolbar strip, its menu page, the toolbar editor and the keyboard-type page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ToolbarMenuTest {
    /**
     * Ends each test's keyboard through ImsBoard.close while the main looper still runs.
     */
    @After
    fun close() = ImsBoard.close()

    // Frames at their vsync times as idle() lets the clock pass them; unpaused, Robolectric runs each frame at once
    // and moves the clock on, so the toolbar editor's endless wobble never lets idle() end.
    @Before
    fun frames() = ShadowChoreographer.setPaused(true)

    /**
     * Writes the stored toolbar config with the close key off. For example, toolbar("Emoji",
     * "颜文字") stores "toolbarItems":["Emoji", "颜文字"], since each item is quoted and joinToString
     * separates them with ", ". Every caller runs it before building ImsBoard.
     */
    private fun toolbar(vararg items: String) = MainPreference.kv.encode(
        CustomToolbarConfig.storeKey, """{"keyboardCloseEnabled":false,"toolbarItems":[${items.joinToString { "\"$it\"" }}]}""")

    @Test
    fun toolbarItemOpensItsPage() {
        toolbar("Emoji")
        val board = ImsBoard()
        // With one configured item, it is the only unlabelled clickable on the "back to menu" row;
        // single() fails if there are none or more.
        board.tap(board.iconsBeside("back to menu").single())
        assertEquals(YBoardImsPage.Emoji, board.page)
    }

    @Test
    fun bannerRecommendsTheSceneAgentInAnotherApp() {
        val server = ReplacementServer.start(0)
        // the config switches: the banner's timing and a scene script that recommends replies in the chat app
        val scene = "exports.default = function (e) { return { name: '帮回', desc: '回复', canRecommend: e.packageName == 'com.tencent.mm' } }"
        (URL(server.url() + "/admin/switches").openConnection() as HttpURLConnection).run {
            doOutput = true
            // One JSON object holds both switches, keyed by their YConfig names; the second value
            // is itself a JSON string.
            outputStream.write(JSONObject(mapOf(YConfig.all_ai_scene_info_android to scene, YConfig.all_ai_config_android to
                """{"recommend":{"enabled":true,"timeToAppear":1,"cooldown":0}}""")).toString().toByteArray())
            // Reading the response makes the request complete before the app is pointed at the
            // server.
            inputStream.close()
        }
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        AppManager.privacyAgreed.setData(true)
        // Runs what the privacy flag's change posted to the main looper before the config pull
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        YConfigService.loadConfig(YConfigService.REASON_DEFAULT) // the scheduled pull
        // Waits up to about 10 s (100 × 100 ms) for the switch to arrive. This loop does not fail
        // on its own; the wait for the banner below is where a missing config would show.
        repeat(100) { if (YConfigService.getConfigString(YConfig.all_ai_config_android).isEmpty()) Thread.sleep(100) }

        // a device on a network with internet access
        val cm = AppManager.application.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // The field belongs to com.tencent.mm, the package the scene script's canRecommend tests
        // for.
        val board = ImsBoard(pkg = "com.tencent.mm")
        board.until { "立即回复" in board.texts() }
        board.tap("立即回复")
        server.stop()
        assertTrue(board.vm.state.value.additionMode is AdditionMode.AllAi)
    }

    @Test
    fun loginGatedItemAsksForLoginFirst() {
        toolbar("定制表情")
        val board = ImsBoard()
        board.tap(board.iconsBeside("back to menu").single())
        // Without a signed-in user, the item starts LoginActivity instead of opening its page, so
        // the page stays Keyboard.
        assertEquals(LoginActivity::class.java.name, shadowOf(board.app).nextStartedActivity.component!!.className)
        assertEquals(YBoardImsPage.Keyboard, board.page)
    }

    @Test
    fun menuTileOpensAppPage() {
        val board = ImsBoard()
        board.tap("back to menu")
        assertEquals(YBoardImsPage.Menu, board.page)
        board.lastPage()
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
    fun menuDebugTileOpensDebugPage() {
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.lastPage()
        board.tap("Debug")
        assertEquals(YBoardImsPage.Debug, board.page)
        assertTrue("安全区适配" in board.texts())
    }

    @Test
    fun toolbarReorderSavedAndReadBack() {
        toolbar("Emoji", "颜文字")
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.lastPage()
        board.tap(board.app.getString(R.string.toolbar_diy))
        // The destructuring needs at least two icons on the row, sorted left to right; dragging
        // the right one onto the left swaps them.
        val (left, right) = board.iconsBeside("back to menu")
        board.drag(right, left)
        board.tap("back to menu")
        // Read back through CustomToolbarConfig.load(), so the swapped order must have been
        // stored, not only held in state.
        assertEquals(listOf("颜文字", "Emoji"), CustomToolbarConfig.load().toolbarItems)
        // the toolbar on the keys shows the saved order: its right end (the first item) opens the kaomoji page
        board.open(YBoardImsPage.Keyboard)
        board.tap(board.iconsBeside("back to menu").last())
        assertEquals(YBoardImsPage.Kaomoji, board.page)
    }

    @Test
    fun toolbarEditorKeysTheAiTileByItsId() {
        toolbar("AI帮回")
        val board = ImsBoard()
        board.open(YBoardImsPage.Menu)
        board.lastPage()
        board.tap(board.app.getString(R.string.toolbar_diy))
        // The stored id "AI帮回" shows under the label "AI润色"; the first tap removes it from the
        // view model's toolbarConfig at once.
        board.tap("AI润色") // shown as chosen: taken off
        assertEquals(emptyList<String>(), board.vm.state.value.toolbarConfig.toolbarItems)
        board.tap("AI润色") // put back
        board.tap("back to menu")
        assertEquals(listOf("AI帮回"), CustomToolbarConfig.load().toolbarItems)
        board.open(YBoardImsPage.Keyboard)
        // A single icon on the keys' row shows that the id survived the round trip.
        assertEquals(1, board.iconsBeside("back to menu").size) // drawn on the keys' toolbar
    }

    @Test
    fun keyboardTypePageChangesBoard() {
        val board = ImsBoard()
        board.open(YBoardImsPage.KbdSelection)
        // This tile switches to ASCII input and also returns to the keys page.
        board.tap("英文 26 键")
        assertEquals(true, board.vm.state.value.resolveKeyboardProps.ascii)
        assertEquals(YBoardImsPage.Keyboard, board.page)
    }
}
