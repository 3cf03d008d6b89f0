package com.yb.mobile.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager

class YoungBoardEntryActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or false value skips this block and falls through to WelcomeActivity at the end.
        if (AppManager.privacyAgreed.value == true) {
            // The flag defaults to false, so a fresh install lands on WelcomeActivity.
            if (MainPreference.mmkv.decodeBool("PREF_SEEN_WELCOME", false)) {
                if (!AppManager.isDefaultInputMethod()) {
                    val startIntent =
                        Intent(this@YoungBoardEntryActivity, WelcomeActivity::class.java)
                    startIntent.putExtra(
                        Constants.ROUTE_KEY, NavigationItem.WelcomeImsEnable.route
                    )
                    startActivity(startIntent)
                    this@YoungBoardEntryActivity.finish()
                    return
                }
                val mainIntent = intent
                val action = mainIntent?.action
                val uri: Uri? = mainIntent?.data
                LogUtils.logInfo("\u8df3\u8f6c intent $action $uri")
                // yboard://app only closes this entry
                if (uri?.scheme == "yboard" && uri.host == "app") {
                    this@YoungBoardEntryActivity.finish()
                    return
                }
                val entryIntent = Intent(this@YoungBoardEntryActivity, MainActivity::class.java)
                startActivity(entryIntent)
                this@YoungBoardEntryActivity.finish()
                return
            }
        }
        // Reached only when privacy is not agreed or the welcome flag is unset.
        val mainIntent = Intent(this@YoungBoardEntryActivity, WelcomeActivity::class.java)
        startActivity(mainIntent)
        finish()
    }

}
