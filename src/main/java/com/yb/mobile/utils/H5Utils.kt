package com.yb.mobile.utils

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.utils.LogUtils

class H5Utils {
    companion object {
        fun buildH5Url(route: String, param: String = ""): String {
            val url = "yboard://app/cordova" + (if (!route.endsWith(".html")) "$route.html" else route)
            return url + param
        }

        /**
         * Opens the H5 page at path, with query appended as is.
         */
        fun openPage(path: String, query: String = "") {
            navigateToH5(path, query)
        }

        fun navigateToH5(route: String, param: String = "", track: String = "c00.") = openH5Url(buildH5Url(route, param))

        /** Opens [url], a page that [buildH5Url] built, in this app. */
        fun openH5Url(url: String) {
            val context = AppManager.application
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // Limits resolution to this app's own activities.
                setPackage(context.packageName)
            }
            ActivityUtils.startActivity(intent)
            LogUtils.logInfo("navigateToH5 $url")
        }
    }
}
