package com.yb.ims.cordova

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.webkit.WebView
import android.widget.Toast
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.yb.ims.R
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.MiscUtils
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.utils.activity.applyActivityStyle
import com.yb.mobile.utils.permission.PermissionReceiver
import com.yb.mobile.utils.permission.YPermissionHandler
import java.util.Locale
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import org.apache.cordova.CordovaActivity
import org.apache.cordova.LOG
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

class H5Activity : CordovaActivity(), PermissionReceiver {
    private val permissionHandler = YPermissionHandler(this)
    override val handler get() = permissionHandler

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        // loadView() time!
        appView = makeWebView()
        createViews()
        // Initializes appView with the plugin entries and preferences only if it is not
        // initialized yet; its plugin manager then goes to onCordovaInit.
        if (!appView.isInitialized) {
            appView.init(cordovaInterface, pluginEntries, preferences)
        }
        cordovaInterface.onCordovaInit(appView.pluginManager)

        // Wire the hardware volume controls to control media if desired.
        val volumePref = preferences.getString("DefaultVolumeStream", "")
        // Only the value "media", in any letter case, routes the volume keys to the music stream;
        // an empty or other value leaves the default.
        if ("media" == volumePref!!.lowercase(Locale.ROOT)) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
        }

        val webView = appView.getView() as SystemWebView
        webView.setBackgroundColor(Color.BLACK)
        try {
            // Force dark follows the system night mode; if the strategy feature is missing, the
            // exception below is caught and logged, and the force-dark setting already applied
            // stays in effect.
            if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                val isSystemInDarkMode =
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                            Configuration.UI_MODE_NIGHT_YES
                if (isSystemInDarkMode) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON)
                } else {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF)
                }

                // Set the force-dark strategy through the support library boundary
                if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    throw UnsupportedOperationException(
                        "This method is not supported by the current version of the framework and the current WebView APK"
                    )
                }
                WebSettingsCompat.setForceDarkStrategy(
                    webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                )
            }
        } catch (t: Throwable) {
            LogUtils.logException(t)
        }

        webView.setWebViewClient(object :
            SystemWebViewClient(appView.engine as SystemWebViewEngine) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url.startsWith("content://")) {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(Uri.parse(url), "image/*")
                    }
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        LogUtils.logException(e)
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        webView.getSettings().apply {
            javaScriptEnabled = true
            allowFileAccess = true
            allowContentAccess = true
        }

        val oldUserAgent = webView.getSettings().getUserAgentString()

        val pkgName = packageName
        // A screen size class of large or above counts as "Pad", smaller ones as "Phone".
        val deviceType =
            if ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) "Pad" else "Phone"
        val versionName: String? = try {
            packageManager.getPackageInfo(
                pkgName, 0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.logDebug("${MiscUtils.TAG} getVersionName error! message: ${e.message}"); null
        }
        // The version code is looked up once and cached in MiscUtils.cachedVersionCode; if the
        // lookup fails the cache stays null and 0 is used.
        val versionCode = MiscUtils.cachedVersionCode ?: let {
            try {
                val appInfo = packageManager.getPackageInfo(pkgName, 0)
                MiscUtils.cachedVersionCode = appInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                LogUtils.logDebug("${MiscUtils.TAG} getVersionCode error! message: ${e.message}")
            }
            MiscUtils.cachedVersionCode
        } ?: 0
        // An empty or missing WebView user agent falls back to the http.agent system property,
        // then to an empty string.
        val compatibleUA: String = if (oldUserAgent.isNullOrEmpty()) {
            System.getProperty("http.agent") ?: ""
        } else {
            oldUserAgent
        }

        var bridgeVersionMap: Map<String, String> = emptyMap()
        try {
            // The config holds a JSON object of string to string, keyed by app version name; an
            // empty string, a parse error or a missing key all leave the bridge version at 0.1.0.
            val configString = YConfigService.getConfigString("bridge_version_map_android", "")
            if (configString.isNotEmpty()) {
                val decoded = yJson.decodeFromString(
                    MapSerializer(String.serializer(), String.serializer()), configString
                )
                LogUtils.logVerbose("[YConfigService] getConfig() bridge_version_map_android = ${decoded}")
                bridgeVersionMap = decoded
            }
        } catch (e: Exception) {
            Umeng.reportException(e, "[YConfigService] 读取出错")
        }
        val bridgeVersion = bridgeVersionMap[YBoardBuildConfig.versionName]?.also { version ->
            LogUtils.logInfo("[H5] 远端强制设置 bridge 版本为: $version (原 0.1.0)")
        } ?: "0.1.0"
        // Example: base agent "X", versionName "1.2", versionCode 34, default bridge and a large
        // screen give "X YoungboardMobileApp/1.2 (AppBuild/34 BridgeVersion/0.1.0 Theme/light
        // Device/Pad Locale/zh-cn)"; the linked map keeps this key order.
        webView.getSettings().userAgentString = compatibleUA + " YoungboardMobileApp/${versionName} (" + linkedMapOf<String, Any>(
            "AppBuild" to versionCode,
            "BridgeVersion" to bridgeVersion,
            "Theme" to "light",
            "Device" to deviceType,
            "Locale" to "zh-cn",
        ).map { "${it.key}/${it.value}" }.joinToString(" ") + ")"
        LogUtils.logInfo("inited")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the reverse of the slide animations set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // loadConfig runs first because the log level and title preferences below are read from
        // what it loads.
        loadConfig()
        LOG.setLogLevel(preferences.getString("loglevel", "ERROR"))
        LOG.i("H5Activity", "Apache Cordova native platform version 13.0.0 is starting")
        LOG.d("H5Activity", "CordovaActivity.onCreate()")
        if (!preferences.getBoolean("ShowTitle", false)) {
            // The no-title feature is requested before super.onCreate, since a window feature must
            // be requested before content is added.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE)
        }

        super.onCreate(savedInstanceState)
        applyActivityStyle(this)

        cordovaInterface = makeCordovaInterface()
        cordovaInterface.apply { if (savedInstanceState != null) restoreInstanceState(savedInstanceState) }

        val defaultUrl =
            MainPreference.kv.decodeString("RUNTIME_GATEWAY_ENVIRONMENT", "") as String
        var baseUrl = PROD_URL

        // One known gateway value selects PROD_URL and another PRE_URL; an empty or any other
        // value keeps PROD_URL.
        if (!TextUtils.isEmpty(defaultUrl)) {
            if ("https://mobilegw.alipay.com/mgw.htm" == defaultUrl) {
                baseUrl = PROD_URL
            } else if ("https://mobilegwpre.alipay.com/mgw.htm" == defaultUrl) {
                baseUrl = PRE_URL
            }
        }

        // Appends the sub-path and the query to baseUrl, which the lambda changes in place; for
        // example subPath "/home" with query "tab=2" on the default base gives PROD_URL +
        // "/home?tab=2".
        val processUrl: (subPath: String, uri: Uri) -> Unit = { subPath, uri ->
            val urlParamIp = uri.getQueryParameter("ip")
            val uriParamOrigin = uri.getQueryParameter("origin")
            LogUtils.logInfo("ip: $urlParamIp")
            // Only a debug build takes its pages from the server that a link's ip or origin names.
            if (YBoardBuildConfig.debug && !urlParamIp.isNullOrEmpty()) {
                baseUrl = "http://$urlParamIp:3000"
            } else if (YBoardBuildConfig.debug && !uriParamOrigin.isNullOrEmpty()) {
                baseUrl = uriParamOrigin
            }
            baseUrl += subPath
            val params = uri.query
            if (!params.isNullOrEmpty()) {
                baseUrl += "?" + uri.query
            }
        }

        intent?.let {
            val pathPrefix = "/cordova"
            val path = it.data?.path

            if (path != null && path.contains(pathPrefix)) {
                // substringAfter cuts at the first "/cordova", so "/cordova/list" yields "/list".
                val subPath = path.substringAfter(pathPrefix)
                processUrl(subPath, it.data!!)
            } else if (path != null) {
                // A data path without the prefix is rejected with an exception rather than opened
                // at the default URL.
                throw IllegalArgumentException(
                    "❌ pathPrefix 与实际路由不匹配: \n" + "pathPrefix: $pathPrefix\n uri path: $path"
                )
            } else {
                val subPath = it.getStringExtra("subPath")
                if (subPath != null) {
                    val uriFromSubPath = Uri.parse("yboard://app/cordova${subPath}")
                    processUrl(uriFromSubPath.path!!.substringAfter(pathPrefix), uriFromSubPath)
                }
            }
        }

        launchUrl = baseUrl

        // The toast shows only while the final URL still contains PRE_URL; a debug ip override
        // replaces the base, so it then shows no toast.
        if (baseUrl.contains(PRE_URL)) {
            Toast.makeText(
                this, "当前为 H5 预发环境页面(提示仅预发可见)", Toast.LENGTH_LONG
            ).show()
        }

        LogUtils.logInfo("🌏打开网页：${launchUrl}")

        // Init the WebView, load the plugins, and everything
        loadUrl(launchUrl)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {
        private const val PRE_URL = "https://renderpre.alipay.com/p/yuyan/180020010001268910"
        /**
         * Start URL used unless the gateway setting selects PRE_URL or a debug link overrides it.
         */
        private const val PROD_URL = "https://www.h5-app.example"
    }
}
