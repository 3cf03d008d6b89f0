/*
 * Hosts the Compose main screen and turns incoming intents into app state. Shared images are read,
 * uploaded and opened in an H5 emoji editor, while route extras or deep-link paths set the current
 * route on MobileViewModel and keep the intent's extras as pending extras. Both onCreate and
 * onNewIntent go through handleIntent, so a reused single-top instance still reacts to new routes.
 * onStart sends the user to WelcomeActivity when IME setup is neither skipped nor done, then
 * refreshes update info and view-model state. The overlay-permission flow relies on onCreate
 * having registered the result launcher before requestFloatPermission is called.
 */
package com.yb.mobile.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.utils.LogUtils
import com.yb.mobile.components.apkupdate.ApkUpdateDialogType
import com.yb.mobile.components.apkupdate.ApkUpdateViewModel
import com.yb.mobile.components.apkupdate.useShowUpdateDialog
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.store.login.requireLogin
import com.yb.mobile.ui.room.RoomSheetState
import com.yb.mobile.ui.theme.YoungBoardTheme
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.activity.applyActivityStyle
import com.yb.mobile.utils.file.universalResolveUriToByteArray
import com.yb.mobile.utils.permission.PermissionReceiver
import com.yb.mobile.utils.permission.YPermissionHandler
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.oneapi.utils.AftsBizType
import com.yb.oneapi.utils.buildFileUrl
import com.yb.oneapi.utils.uploadBytes
import java.lang.ref.WeakReference
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity(), PermissionReceiver {

    private val permissionHandler = YPermissionHandler(this)
    private val mobileViewModel: MobileViewModel by viewModels()
    /**
     * Held only from requestFloatPermission until the settings screen returns with the permission
     * granted, then cleared; a later request replaces it, so only the latest callback fires.
     */
    private var floatPermissionCallback: FloatPermissionCallback? = null
    /**
     * Assigned in onCreate; calling requestFloatPermission before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var getResult: ActivityResultLauncher<Intent>
    private val permissionRequestCode = 100
    override val handler: YPermissionHandler get() = permissionHandler


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyActivityStyle(this)
        // A weak reference lets NavigationUtils reach this activity without keeping it alive after
        // it is destroyed.
        NavigationUtils.activityRef = WeakReference(this)
        setContent {
            YoungBoardTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                )
                {
                    MainScreen(mobileViewModel)

                    useShowUpdateDialog(ApkUpdateDialogType.GUIDE_MAIN)
                }
            }
        }

        handleIntent(intent)

        // The result code is ignored and the overlay permission is checked directly, so the
        // callback runs only when the user actually granted it.
        getResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (Settings.canDrawOverlays(this)) {
                floatPermissionCallback?.onGranted()
                floatPermissionCallback = null
            }
        }

        // A non-empty stored value shows a long toast that labels one of two known gateway
        // addresses, names anything else as unknown, and warns that it may not match the installed
        // build.
        val gatewayEnvironment =
            MainPreference.getKv().decodeString("RUNTIME_GATEWAY_ENVIRONMENT", "") as String
        if (gatewayEnvironment.isNotEmpty()) {
            Toast.makeText(
                this,
                "手动设置环境为：" +
                        (if (gatewayEnvironment == "https://mobilegwpre.alipay.com/mgw.htm")
                            "预发"
                        else if (gatewayEnvironment == "https://mobilegw.alipay.com/mgw.htm")
                            "线上"
                        else "未知") +
                        "\n注：手动设置可能与包体不一致", Toast.LENGTH_LONG
            )
                .show()
        }
        viewModels<MobileViewModel>().value
        // Tracked on every onCreate, including when the activity is recreated.
        Umeng.trackEvent("open_app")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if the reference still points here, so a newer instance that already
        // replaced it is kept.
        if (NavigationUtils.activityRef?.get() == this) {
            NavigationUtils.activityRef = null
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        // Updating the stored intent makes later getIntent calls see the newest one.
        setIntent(intent)
        // Every path through the share branch returns, so route and deep-link handling below never
        // run for ACTION_SEND.
        if (intent.action == Intent.ACTION_SEND) {
            val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            val mimeType = intent.type
            // The MIME type is lowercased before the check, so "IMAGE/PNG" is accepted while
            // "image/webp" falls through to the unsupported-format toast.
            if (imageUri != null && mimeType != null && imageMimeTypes.contains(mimeType.lowercase())) {
                AppManager.scope.launch {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            // If the URI can't be resolved, the response is null and the user sees
                            // the network failure toast.
                            universalResolveUriToByteArray(application, imageUri)?.let {
                                uploadBytes(it.byteArray, mimeType, bizType = AftsBizType.emoticonBizType)
                            }
                        }
                        if (response?.isSuccess == true) {
                            val fileId = response.fileId
                            // Encoding the file URL keeps its own ? and & characters from
                            // splitting the editor URL's query string.
                            val settingsUrl = H5Utils.buildH5Url(
                                "/mid-edit-emoji",
                                "?fileId=${fileId}&url=${
                                    Uri.encode(buildFileUrl(fileId, AftsBizType.emoticonBizType))
                                }"
                            )
                            // The editor opens only when requireLogin returns true for the target
                            // URL; otherwise a toast asks the user to log in.
                            if (requireLogin(this@MainActivity, settingsUrl)) {
                                H5Utils.openH5Url(settingsUrl)
                            } else AppManager.showToast("请登录后再编辑表情包呦~")
                        } else AppManager.showToast("图片加载失败，请检查网络")
                    } catch (e: Exception) {
                        // Any exception from reading, uploading or URL building is logged and
                        // reported with a generic failure toast.
                        LogUtils.logError("图片加载失败", e)
                        AppManager.showToast("图片加载失败")
                    }
                }
                return
            }
            AppManager.showToast("不支持的图片格式")
            return
        }

        // Any value of the room extra opens the room sheet; the value itself is not read.
        intent.getStringExtra(Constants.EXTRA_ROOM)?.let {
            mobileViewModel.roomSheetMutable.value = RoomSheetState(true)
        }

        // An explicit route extra wins. Otherwise the data path loses its "/home/" prefix, so
        // "/home/abc" becomes "abc", and it is used only if it matches a scheme-allowed route,
        // ignoring case. Anything else yields an empty route.
        val route = intent.getStringExtra(Constants.EXTRA_ROUTE) ?: run {
            val path = intent.data?.path?.removePrefix("/home/") ?: ""
            // 路径匹配到外部跳转可用的路由时才使用该路径
            if (NavigationItem.schemeNavigationRoutes.firstOrNull {
                    it.route.equals(path, ignoreCase = true)
                }?.route != null) path else ""
        }

        // The route must also match allRoutes, ignoring case. The raw string, not the matched
        // item's casing, is what gets stored as the current route.
        if (route.isNotEmpty()) {
            NavigationItem.allRoutes.firstOrNull { it.route.lowercase() == route.lowercase() }?.let {
                mobileViewModel.apply {
                    pendingExtras = intent.extras
                    this.currentRoute.value = route
                }
            }
        }

        intent.data?.let { uri ->
            LogUtils.logInfo("[MainRoute] 处理 url 入参: $uri")
            val addition = uri.getQueryParameter("addition")
            if (addition != null) {
                // JSONObject.quote escapes the value, so an addition such as a"b still gives valid
                // JSON under the "type" key.
                MainPreference.getKv().encode("ADDITION_ROUTE", "{ \"type\": ${JSONObject.quote(addition)} }")
                LogUtils.logInfo("[MainRoute] set addition route: $addition")
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied result shows the toast once and stops checking the rest.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            // Handle permissions
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "需要录音和存储权限以继续", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 向本应用发送初始化广播
        val intent = Intent("com.yb.ims.ACTION_INIT").apply {
            // Setting the package limits the broadcast to this app's own receivers; it is sent on
            // every resume.
            setPackage(packageName)
        }
        sendBroadcast(intent)
    }

    override fun onStart() {
        super.onStart()
        // 未初始化且未设为默认输入法时，跳转到输入法启用引导页
        if (!MainPreference.imeSetupSkipped && !AppManager.isDefaultInputMethod()) {
            Intent(this, WelcomeActivity::class.java)
                .putExtra(Constants.EXTRA_ROUTE, NavigationItem.WelcomeImsEnable.route)
                .run { startActivity(this) }
            // finish keeps Back from returning here, but the rest of onStart still runs for this
            // call.
            finish()
        }
        // The update check runs on the IO dispatcher in lifecycleScope, so it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            ApkUpdateViewModel.tryRefreshUpdateModel()
        }
        viewModels<MobileViewModel>().value.refreshState()
    }

    companion object {
        internal val defaultTemplate = NavigationItem.Templates

        private val imageMimeTypes = listOf(
            "image/jpeg",
            "image/png",
            "image/gif",
            "image/heif"
        )

        /**
         * 在提供指定 route 的情况下，创建跳转到当前 Activity 的 Intent
         */
        fun createIntent(context: Context, route: String): Intent {
            return Intent(context, MainActivity::class.java).apply {
                // CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, which
                // createIntentFromApp adds; a caller passing an activity context gets single-top
                // reuse without the task being cleared.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra(Constants.EXTRA_ROUTE, route)
            }
        }

        /**
         * 在默认应用的 context 下，创建跳转到当前 Activity 的 Intent
         */
        fun createIntentFromApp(route: String): Intent =
            createIntent(AppManager.application, route).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /** The tab the app opens on when the keyboard's menu asks for its home page. */
        val defaultNavigationItem: NavigationItem get() = defaultTemplate

        /** An intent (in the application's context) that opens [route], for the keyboard's menu. */
        fun getIntent(route: String): Intent = createIntentFromApp(route)
    }

    fun requestFloatPermission(callback: FloatPermissionCallback? = null) {
        // Returns at once when the permission is already held; in that case the callback is not
        // invoked.
        if (Settings.canDrawOverlays(AppManager.application)) return
        floatPermissionCallback = callback
        @Suppress("LocalVariableName")
        val INTENT = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")
        )
        // Opens the system overlay-permission screen for this package; the outcome arrives in the
        // launcher registered in onCreate.
        getResult.launch(INTENT)
    }
}
