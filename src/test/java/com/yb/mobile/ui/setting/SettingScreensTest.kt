package com.yb.mobile.ui.setting

import android.app.DownloadManager
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.ui.imspage.ImsBoard
import com.yb.ims.ui.keyboard.props.LangKbdMode
import com.yb.mobile.MobileAppHost
import com.yb.mobile.biz.settings.touch.TouchSettings
import com.yb.mobile.components.apkupdate.ApkUpdateViewModel
import com.yb.mobile.navigation.NavigationItem
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Touch settings opened from the keyboard's menu, the keyboard options, and the app update offered by the start and the About page. */
@RunWith(RobolectricTestRunner::class)
class SettingScreensTest : MobileAppHost() {
    @Test fun touchSettingsStoreTheKeyPopupSwitch() {
        open(NavigationItem.SettingTouch.route)
        // The second switch, the one under the key-popup title.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("全键盘 - 按键气泡")))[1].tap()
        assertFalse(TouchSettings.showPopup.get())
    }

    @Test fun keyboardOptionSwitchesTheRunningKeyboard() {
        val board = ImsBoard()
        open(NavigationItem.KeyboardOption.route)
        compose.onNodeWithText("Pinyin9").tap()
        waitFor { board.vm.state.value.keyboardProps.zhMode == LangKbdMode.T9 }
    }

    @Test fun updateIsSkippedOnStartThenDownloadedAndInstalledFromAbout() {
        val apk = byteArrayOf(80, 75, 3, 4, 20, 0)
        val fileId = Regex("\"fileId\":\"(\\w+)\"").find(post("/upload?biz=yboard_apk&ext=apk", apk))!!.groupValues[1]
        admin("appUpdate", """{"versionName":"9.9.9","versionCode":999,"description":"新版本","packageUrl":"${server.url()}/yboard_apk/afts/file/$fileId/original"}""")
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // A start fetches the update info at most once an hour; this JVM's other tests started the app already.
        ApkUpdateViewModel::class.java.getDeclaredField("lastFetchTime").apply { isAccessible = true }.setLong(null, 0L)
        open(NavigationItem.AboutApp.route)
        compose.onNodeWithText("${YBoardBuildConfig.versionName} (${YBoardBuildConfig.versionCode})").assertExists()
        waitFor { compose.onAllNodesWithText("跳过此版本").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("跳过此版本").tap()
        assertEquals(999L, MainPreference.kv.decodeLong("APP_UPGRADE_JUMP_OVER_VERSION", 0L))
        waitFor { compose.onAllNodesWithText("去更新").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("去更新").tap()
        compose.onNodeWithText("立即升级").tap()
        // The download manager's part: fetch the package to the destination the app asked for.
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        waitFor { downloads.requestCount == 1 }
        val request = shadowOf(downloads.getRequest(0))
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(URL(request.uri.toString()).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        var install: Intent? = null
        waitFor { install = install ?: shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_INSTALL_PACKAGE }; install != null }
        assertArrayEquals(apk, app.contentResolver.openInputStream(install!!.data!!)!!.readBytes())
        // Without the package, a new download; one that the download manager reports failed is told with a toast.
        File(request.destination.path!!).delete()
        compose.onNodeWithText("去更新").tap()
        compose.onNodeWithText("立即升级").tap()
        waitFor { downloads.requestCount == 2 }
        shadowOf(downloads.getRequest(1)).status = DownloadManager.STATUS_FAILED
        waitFor { ShadowToast.showedToast("[youngboard]下载失败") }
    }
}
