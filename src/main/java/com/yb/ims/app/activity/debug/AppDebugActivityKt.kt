/*
 * Builds a Compose debug screen. The top bar has a back icon and a horizontally scrolling row of
 * tab chips, and the area below shows the content of the selected DebugTab. Tabs come from
 * debugTabs, and the first one is selected at start. Tapping a chip replaces the remembered
 * selection, and the keyed content block is then composed again from scratch. The FeaturesScreen
 * tab lays out a two-column grid of DebugAction buttons, and each one gets the current Context
 * when tapped.
 */
package com.yb.ims.app.activity.debug

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.yb.ims.R
import com.yb.ims.app.activity.debug.pages.DebugSettingScreen
import com.yb.ims.app.activity.debug.pages.InputErrorScreen
import com.yb.ims.app.activity.debug.pages.PerformanceScreen
import com.yb.ims.app.activity.debug.pages.VersionScreen
import com.yb.ims.components.RIcon
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.umeng.UVerifyAuthManager
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.serialization.yJson
import com.yb.mobile.components.markdown.capture.TempColors
import com.yb.mobile.store.character.UserCharacter
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.thirdPartyLogin
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.hooks.useState
import com.yb.oneapi.youngboardserver.AppUpdateModelAndroid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import java.io.File

/**
 * The activity is passed in only so the back icon can finish it. The selected tab is held with
 * remember, so it survives recomposition but resets to the first tab when the activity is
 * recreated.
 */
@Composable
fun CustomTabActivity(activity: AppDebugActivity) {
    // Chips compare tabs with ==, so selection follows DebugTab's equality. The default reads
    // index 0, so debugTabs must not be empty.
    var selectedTab: DebugTab by remember { mutableStateOf(debugTabs[0]) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // 顶部栏：返回按钮与 Tab 切换区
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(Color.LightGray)
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // back icon
            RIcon(imageResId = R.drawable.ic_left_40, contentDescription = "Back", modifier = Modifier.clickable {
                activity.finish()
            })

            // 横向可滑动的 Tab 切换区
            LazyRow(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Items are index-based, and each chip reads its tab from debugTabs by index, for
                // example 0 to 4 for the five tabs.
                items(debugTabs.size) { index ->
                    val selected = selectedTab == debugTabs[index]
                    // Modifier order matters here. The outer 4dp end padding comes before
                    // clickable, so that gap does not respond to taps. The background and the
                    // inner 4dp padding sit inside the clickable area.
                    Box(modifier = Modifier
                        .padding(end = 4.dp)
                        .clickable { selectedTab = debugTabs[index] }
                        .background(
                            TempColors.getColor(if (selected) "primary" else "surface"),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(4.dp)) {
                        Text(
                            text = debugTabs[index].title,
                            color = TempColors.getColor(if (selected) "textOnPrimary" else "text"),
                            lineHeight = 20.sp
                        )
                    }
                }
            }
        }

        // 内容区
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // 切换 Tab 时重建内容
            key(selectedTab) {
                // The key(selectedTab) wrapper drops the old tab's remembered state and its
                // rememberCoroutineScope when the tab changes. Any job still running from
                // FeaturesScreen, such as a download cleanup, is cancelled on a switch.
                selectedTab.content()
            }
        }
    }
}

/**
 * The chip colours are fixed. When selected it has a white fill, a blue border and blue text;
 * otherwise it has a magenta fill and border with black text.
 */
@Composable
fun TabItem(title: String, isSelected: Boolean, onClick: () -> Unit) {
    val background: Color = if (isSelected) Color.White else Color.Magenta
    val border: Color = if (isSelected) Color.Blue else Color.Magenta

    // The border comes after the padding, so it is drawn around the text area, inset 16dp
    // horizontally and 8dp vertically from the edge of the filled background.
    val mod = Modifier
        .clickable(
            onClick = { onClick() },
        )
        .background(background, shape = RoundedCornerShape(8.dp))
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .border(BorderStroke(1.dp, border), RoundedCornerShape(8.dp))

    Box(modifier = mod) {
        Text(
            text = title,
            color = if (isSelected) Color.Blue else Color.Black,
        )
    }
}

/**
 * The debugActions list and the decoded update map are rebuilt on every recomposition. Labels such
 * as the referrer entry therefore always show the current state value.
 */
@SuppressLint("LogNotTimber")
@Composable
fun FeaturesScreen() {
    val updateModelMap = yJson.decodeFromString(
        MapSerializer(String.serializer(), AppUpdateModelAndroid.serializer()),
        updateConfigJson
    )
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showUpdateModel = remember { mutableStateOf(false) }
    // The value is read from MainPreference.kv under "referrer" and falls back to "" when it is
    // missing, null or the read throws. Assignments go through onChange, which writes the new
    // value back under the same key.
    var referrer by useState(initValue = try {
        MainPreference.kv.decodeString("referrer", "") ?: ""
    } catch (e: Exception) {
        ""
    }, onChange = { it: String ->
        MainPreference.kv.encode("referrer", it)
    })
    // 定义功能按钮列表
    val debugActions: List<DebugAction> = listOf(
        DebugAction("使用剪切板 code 登录") {
            val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primaryClip = clipboard.primaryClip
            // Only the first item of the primary clip is used. No clip, or a clip with zero items,
            // gives "" and leads to the toast branch.
            val clipText = primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(Utils.getApp()) ?: ""
            val clipString = clipText.toString()
            if (clipString.isNotEmpty()) {
                // This runs in the screen's composition scope, so it is cancelled if the screen
                // leaves composition first.
                scope.launch {
                    thirdPartyLogin("alipay", clipString)
                }
            } else {
                AppManager.showToast("请先复制 code")
            }
        },
        DebugAction("友盟登录") {
            val uverifyHelper = UVerifyAuthManager.helper
            uverifyHelper.getLoginToken(UVerifyAuthManager.app, 5000)
        },
        DebugAction("友盟埋点测试") {
            // The toast is shown right after the call, not after any confirmation that the event
            // was delivered.
            MobclickAgent.onEvent(context, "debug_test", mapOf("platform" to "android", "version" to YBoardBuildConfig.versionString))
            AppManager.showToast("友盟埋点测试成功")
        },
        DebugAction("获取测试设备信息") {
            // Here `it` is the Context that the grid's click handler passes to the action.
            val deviceInfo: String = """{"device_id": "${DeviceConfig.getDeviceIdForGeneral(it)}", "mac": "${DeviceConfig.getMac(it)}"}"""
            val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(Utils.getApp().packageName, deviceInfo)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(it, "设备信息已复制到剪切板", Toast.LENGTH_SHORT).show()
        },
        DebugAction("弹出下载框") {
            showUpdateModel.value = true
        },
        DebugAction("删除已下载") {
            // Deletion runs on the IO dispatcher. The counter goes up before each delete(), so it
            // counts listed entries, not confirmed deletions. A missing directory makes
            // listFiles() return null, and the toast then reports 0.
            scope.launch(Dispatchers.IO) {
                val downloadDir: File = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates")
                var fileClearCount = 0
                downloadDir.listFiles()?.forEach { file ->
                    fileClearCount += 1
                    file.delete()
                }
                // Switches back to the main thread before creating the Toast.
                withContext(Dispatchers.Main) {
                    Toast.makeText(it, "已删除 ${fileClearCount} 个下载文件", Toast.LENGTH_SHORT).show()
                }
            }
        },
        DebugAction("清除用户副本信息") {
            // Replaces the stored character with a fresh UserCharacter, and does nothing when
            // userCharacter is null.
            userCharacter?.setData(UserCharacter())
        },
        DebugAction("跳转测试") {
            val intent = Intent(Intent.ACTION_VIEW)
            // Opens the app's own deep-link scheme with a percent-encoded query. startActivity
            // throws ActivityNotFoundException if no activity handles the URI.
            intent.data = Uri.parse("yboard://app/home/feedback?category=%E4%B8%BE%E6%8A%A5&content=https%3A%2F%2Fdocs.example%2Fforces%2Fmobile-app%2Fxbrgdzu4vfkkc9i3")
            context.startActivity(intent)
        },
        DebugAction("触发闪退") {
            // The exception is not caught here and escapes the click handler. Unlike the next
            // action, this ends the process unless an uncaught-exception handler intercepts it.
            throw Exception("触发闪退")
        },
        DebugAction("自定义异常") {
            // Reports a constructed exception under the tag "debug_custom_error" while the app
            // keeps running.
            Umeng.reportException(Exception("自定义异常"), "debug_custom_error")
        },
        DebugAction("来源:${referrer}") {
            AppManager.showToast("之前来源:${referrer}")
            referrer = "测试修改值"
        }
    )

    // The grid has two fixed columns, so the eleven actions fill six rows, with one item in the
    // last row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(debugActions.size) { index ->
            val action = debugActions[index]

            Text(action.name,
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth(1F)
                    .background(Color.LightGray)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable {
                        // Hands the composition-local Context to the action, so each action lambda
                        // receives it as `it`.
                        action.action(context)
                    }
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                textAlign = TextAlign.Center)
        }
    }
}

/**
 * List order sets the chip order and the default tab, which is the version screen. Each content
 * lambda is invoked inside the keyed content block.
 */
internal val debugTabs = listOf<DebugTab>(
    DebugTab("版本信息") { VersionScreen() },
    DebugTab("功能测试") { FeaturesScreen() },
    DebugTab("输入性能") { PerformanceScreen() },
    DebugTab("输错统计") { InputErrorScreen() },
    DebugTab("全局设置") { DebugSettingScreen() }
)

/**
 * A sample update payload with a single "all" entry and an empty forceUpdateCodes list.
 * FeaturesScreen decodes it as a map from String to AppUpdateModelAndroid, and trimIndent strips
 * the raw string's shared indentation first.
 */
val updateConfigJson =
"""
{
    "all": {
        "versionName": "0.7.2",
        "versionCode": 70,
        "description": "更新界面测试(下载固定包)",
        "packageUrl": "https://cdn.example/yboard_ims/uri/file/as/yboard/2025-01-20-203203-0.7.2.70.apk",
        "packageSize": "131485533",
        "packageMd5": "7087c6a224463b7453e4d2c29fb5d9df",
        "minSupportedVersion": "0.7.2",
        "forceUpdateCodes": []
    }
}
""".trimIndent()
